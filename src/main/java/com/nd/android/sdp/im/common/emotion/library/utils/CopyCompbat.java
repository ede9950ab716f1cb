/*
 * Keeps an EditText selection from splitting emotion spans, so that an emotion's encoded text is
 * selected or skipped as one unit. getSelectionEndCompbat widens a one-character selection to
 * cover the whole encoded emotion that starts there, and onSelectionChangeCombat snaps a changed
 * selection to span boundaries by calling setSelection.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.sdp.imapp.fix.Hack;

public class CopyCompbat {

	public CopyCompbat() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * <ul>
	 * <li>获取表情在 EditText 文本中的偏移结束位置.</li>
	 * </ul>
	 * @param pEmotionEditText 表情编辑框
	 * @return EditText文本偏移结束位, 不存在or未选中表情, 返回默认 EditText 选取结束值
	 */
	public static int getSelectionEndCompbat(EditText pEmotionEditText) {
        int selectionEnd;
        String tempSelection ;
        EmotionSpan[] condiments ;
        EmotionSpan condiment;
        String emotion;
        
        int selectionStart = pEmotionEditText.getSelectionStart();
        CharSequence ss = pEmotionEditText.getText();
        if (ss instanceof Spanned) {
            Spanned s = (Spanned) ss;
            selectionEnd = s.getSpanEnd(Selection.SELECTION_END);
            Editable editable = pEmotionEditText.getEditableText();
            condiments = editable.getSpans(selectionStart, ss.length(), EmotionSpan.class);
            // Widening only applies when exactly one character is selected and at least one
            // emotion span lies between the start and the end of the text.
            if (condiments != null && condiments.length > 0 && selectionStart == selectionEnd - 1) {
                for (EmotionSpan span : condiments) {
                    condiment = span;
                    // The first span whose encoded text appears at selectionStart wins, e.g. in
                    // "hi[smile]" with selection 2..3 and encoded "[smile]", the end becomes 2 + 7
                    // = 9.
                    emotion = condiment.getEmotion().encode();

                    // An encoded text that would run past the end of the text stops the whole
                    // search, leaving the original end.
                    if ((emotion.length() + selectionStart) > ss.length()) {
                        break;
                    }
                    if (!TextUtils.isEmpty(emotion)) {
                        tempSelection = ss.subSequence(selectionStart, (emotion.length() + selectionStart)).toString();
                        if (emotion.equals(tempSelection)) {
                            selectionEnd = selectionStart + emotion.length();
                            break;
                        }
                    }
                }
            }
        } else {
            selectionEnd = pEmotionEditText.getSelectionEnd();
        }
        return selectionEnd;
    }
	
	
	/**
	 * <ul>
	 * <li>处理选取表情文本时的策略</li>
	 * <li>需求：</li>
	 * <ul>
	 * <li>拖选时，使用整个表情选中，选中表情起始端包括在选中区域范围，则整个选取，反之</li>
	 * <li>长按，使用整个选取.</li>
	 * <li>其余情况，按需选取.</li>
	 * </ul>
	 * </ul>
	 * 
	 * @param pEmotionEditText
	 *            表情编辑框
	 * @param selStart	当前选中起始坐标
	 * @param selEnd	当前选中结束坐标
	 */
	public static void onSelectionChangeCombat(EditText pEmotionEditText,
			int selStart, int selEnd) {
		int editStart = 0;
		int editEnd = 0;
		EmotionSpan[] condiments;
		EmotionSpan start;
		EmotionSpan end;
		boolean isMultiSelect = false;
		int newSelStart = selStart;
		int newSelEnd = selEnd;

		isMultiSelect = selStart != selEnd;
		Editable editable = pEmotionEditText.getEditableText();
		// A selection ending at the very end of the text is left untouched.
		if (!TextUtils.isEmpty(editable) && selEnd < editable.length()) {
			condiments = editable.getSpans(
					selStart - 1, selEnd,
					EmotionSpan.class);
			if (condiments.length > 0) {

				end = condiments[condiments.length - 1];
				editEnd = editable.getSpanEnd(end);

				if (selEnd != editEnd) {
					// The last overlapping span's end always becomes the new end, e.g. in
					// "a[smile]bc" with a span over 1..8, a cursor at 4 moves to 8,8.
					newSelEnd = editEnd;
				}
				if (!isMultiSelect) {
					// long-press
					newSelStart = newSelEnd;
				} else {
					// drag
					start = condiments[0];
					editStart = editable.getSpanStart(start);
					editEnd = editable.getSpanEnd(start);

					// 判断表情选中起始端位置 是否在选中拖动区间,存在则完整选中
					if (newSelStart >= editStart && newSelStart < editEnd) {
						newSelStart = editStart;
					}

				}
				pEmotionEditText.setSelection(newSelStart, newSelEnd);
			}
		}
	}
	
}
