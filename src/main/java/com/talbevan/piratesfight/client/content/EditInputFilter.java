/*
 * Limits typed input to characters matching a pattern. A rejected character is dropped and a short
 * toast dialog is shown.
 */
package com.talbevan.piratesfight.client.content;

import android.text.InputFilter;
import android.text.Spanned;

import com.talbevan.tank.client.R;

import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {
	
	private TabBaseContent baseContent;
	private Pattern pattern;
	
	public EditInputFilter(TabBaseContent baseContent, Pattern pattern) {
		this.baseContent = baseContent;
		this.pattern = pattern;
	}
	
	public boolean check(String s) {
		// matches() requires the whole string to fit the pattern, not just a prefix.
		return pattern.matcher(s).matches();
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Only the first inserted character is tested, and a match accepts the whole insertion.
		// With a letters-only pattern, pasting "a!" passes. Deletions, where start equals end,
		// return null, which keeps the change as is.
		if (start < end) {
			if (check(String.valueOf(source.charAt(start)))) {
				return source;
			}
			baseContent.showToastDialog(baseContent.getActivity().getString(R.string.char_wrong), 1000L);
			return "";
		}
		return null; 
	}
}
