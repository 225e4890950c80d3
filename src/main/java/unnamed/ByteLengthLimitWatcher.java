/*
 * Keeps an EditText's content within a byte budget measured in GB2312. After each change it
 * re-encodes the whole text and remembers it as the last valid value when it fits; otherwise it
 * puts the remembered value back and moves the cursor. Only onTextChanged does anything.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 编辑框设备名字长度控制。
 *  编辑框输入限制，设置编辑框的字节长度的监听器。
 */
public final class ByteLengthLimitWatcher implements TextWatcher{

    /** 允许的最大字节数 */
    private int     maxBytes    = 1;
    /** 待监听的编辑框 */
    private EditText editText   = null;
    /** 上一个输入的合法字符串 */
    private String  lastValidTextString = "";

    /**
     * 构造方法
     * @param maxByte
     * 允许的最大字节数
     * @param et
     * 待监听的编辑框
     */
    public ByteLengthLimitWatcher(int maxByte,EditText et){
        this.maxBytes = maxByte;
        this.editText = et;
    }
    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        if (null == editText) {
            return;
        }

        String editable = editText.getText().toString();
        if (null == editable) {
            return;
        }
        try {
            // GB2312 counts ASCII as one byte and a Chinese character as two. With maxBytes 4,
            // "ab中" (4 bytes) is kept, and typing "c" after it (5 bytes) is reverted.
            byte[] strBytes = editable.getBytes("GB2312");
            if (null == strBytes || strBytes.length == 0) {
                lastValidTextString = "";
                return;
            }
            if (strBytes.length <= maxBytes) {//不超长。
                lastValidTextString = editable;
            } else {
                // setText fires this watcher again with the restored text, which fits and so is
                // recorded as last valid again.
                editText.setText(lastValidTextString);
                int selEndIndex = 0;
                // The cursor goes to where the rejected edit began, clamped to the restored text's
                // length.
                selEndIndex = Math.min(start, editText.length());
                editText.setSelection(selEndIndex);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
