package com.zalnobex.domain.use_case.delete_language

/**
 * Represents the result of the DeleteLanguageUseCase operation.
 */
sealed class DeleteLanguageResult {
    /**
     * DeleteLanguageUseCase only ever builds Success with true; every failure is reported as
     * Error.
     */
    data class Success(val data: Boolean): DeleteLanguageResult()
    object Error: DeleteLanguageResult()
}
