package com.oplus.aimemory.base.superlink

/** The menu actions of a super link (an address, e-mail, number, web link or date in a text). */
enum class Action {
    NavToAddress,
    ShareAddress,
    CopyText,
    NewEmail,
    SaveEmailAddress,
    AddAsSchedule,
    AddAsTodo,
    CallNumber,
    SendSms,
    SaveNumber,
    ViewLinkFloating,
    OpenLinkInBrowser,
    SaveLinkBookmark
}
