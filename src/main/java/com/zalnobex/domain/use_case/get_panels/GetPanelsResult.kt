/*
 * Outcome of loading panels: either a panel list or a bare error.
 */
package com.zalnobex.domain.use_case.get_panels

import com.zalnobex.domain.model.Panel

sealed class GetPanelsResult {
    data class Success(val data: List<Panel>): GetPanelsResult()
    object Error: GetPanelsResult()
}
