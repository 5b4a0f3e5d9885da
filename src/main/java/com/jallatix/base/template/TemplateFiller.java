package com.jallatix.base.template;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills {#prefix.key#} placeholders (or {#key#} with an empty prefix) from a map. Keys missing
 * from the map become empty; placeholders of other prefixes are left for a later fill.
 */
public final class TemplateFiller {
	public static String fill(String template, String prefix, Map<String, ?> values, boolean urlEncode) {
		String head = prefix.length() == 0 ? "" : Pattern.quote(prefix + ".");
		Matcher m = Pattern.compile("\\{#" + head + "([^#.{}]+)#\\}").matcher(template);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Object value = values == null ? null : values.get(m.group(1));
			String text = value == null ? "" : String.valueOf(value);
			if (urlEncode) {
				try {
					text = URLEncoder.encode(text, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			m.appendReplacement(out, Matcher.quoteReplacement(text));
		}
		m.appendTail(out);
		return out.toString();
	}
}
