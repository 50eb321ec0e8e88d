/*
 * Wraps one ActionType; data class equality compares only that value.
 */
package com.zalnobex.azulejar.ui.download_application_content.state

data class InformAction(val actionType: ActionType)
