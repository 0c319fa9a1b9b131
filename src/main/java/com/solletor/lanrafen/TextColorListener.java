/*
 * Receives the result of a color picker dialog: confirming stores the picked color as setting 6
 * and keeps it in the owner's selectedColor so the color checkbox can reuse it, and cancelling
 * changes nothing.
 */
package com.solletor.lanrafen;

import yuku.ambilwarna.AmbilWarnaDialog;

class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener
{
    final Tools_Widgets_jam owner;

    //==============================================================================================================================
    TextColorListener(Tools_Widgets_jam owner)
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
        owner.selectedColor = color;
        owner.setSetting(6, color);
    }
}
