package com.zalnobex.domain.use_case.delete_panel

/**
 * Represents the result of the DeletePanelUseCase operation.
 */
sealed class DeletePanelResult {
    /**
     * DeletePanelUseCase only ever builds Success with true; any failure, including missing
     * settings, is Error.
     */
    data class Success(val data: Boolean): DeletePanelResult()
    object Error: DeletePanelResult()
}
