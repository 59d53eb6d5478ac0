// Replacement for the fancy dialog library (not served by any reachable registry): the dialog's
// animation; the replacement shows it without one.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP
}
