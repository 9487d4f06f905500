/*
 * Dialog key listener that swallows every key event, so keys such as Back never reach the video
 * dialog it is attached to.
 */
package com.lanvavex.modiview.convert;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyConsumeListener implements DialogInterface.OnKeyListener{

    final VideoConverter converter;

    KeyConsumeListener(VideoConverter converter) {
        this.converter = converter;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true; // 消费掉所有按键操作
    }
}
