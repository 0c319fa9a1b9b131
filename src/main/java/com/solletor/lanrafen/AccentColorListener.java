/*
 * Receives the result of a color picker dialog: confirming stores the picked color as setting 7 of
 * the owning widget settings screen, and cancelling changes nothing.
 */
package com.solletor.lanrafen;

import yuku.ambilwarna.AmbilWarnaDialog;

class AccentColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener
{
    final Tools_Widgets_jam owner;

    //==============================================================================================================================
    AccentColorListener(Tools_Widgets_jam owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog)
    {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color)
    {
        owner.setSetting(7, color);
    }
}
