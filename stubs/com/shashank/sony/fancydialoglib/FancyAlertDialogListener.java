// Replacement for the fancy dialog library (not served by any reachable registry): a button's action.
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
