package com.evterio.add_comment;

import android.os.Bundle;

/**
 * Text-only comment input (short videos, audio programmes, TV and radio): the CommentDialog
 * without the picture button.
 */
public class NoPicCommentDialog extends CommentDialog {

    public static NoPicCommentDialog newInstance(Bundle args) {
        NoPicCommentDialog dialog = new NoPicCommentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected boolean canAddPictures() {
        return false;
    }
}
