/*
 * Static helpers for strings: counting and searching, emptiness checks, truncation, padding with
 * spaces, stripping whitespace, detecting and converting text to Integer, Long, Float or Boolean,
 * HTML font coloring, money formatting and reading trimmed text from TextView and EditText. Most
 * methods catch their own exceptions, log them through Trace or printStackTrace, and return a
 * fallback such as 0, -1, false or "" instead of throwing. getClassType and convert both call
 * isNumeric first, then try narrower number types before wider ones.
 */
package com.mobile.skustack.utils;

import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
	public static final String LETERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * The platform line separator, so text built with it follows the device's line-ending
	 * convention.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String DIV_LINE = "--------------------------------------------------------------";
	
	public static final String NEW_LINE_WITH_DIV = NEW_LINE + DIV_LINE;
	
	public static final String DIV_LINE_SHORT = "----------------------------------";
	
	
	/**
	 * sub is a regular expression, not a literal. The limit of -1 keeps trailing empty pieces, so
	 * matches at the end still count: "a,b," split on "," gives 3 pieces, so 2 matches. Any
	 * exception, such as null input or a bad pattern, gives 0.
	 */
	public static int countMatches(String str, String sub)
	{
		try
		{
			return str.split(sub, -1).length - 1;
		}
		catch (Exception e)
		{	
			Trace.printStackTrace(StringUtils.class, e);
			return 0;
		}
	}
	
	
	/**
	 * Each new search starts one character after the previous match start, so overlapping matches
	 * count: "aa" in "aaa" gives 2.
	 */
	public static int countMatches(String str, Pattern pattern)
	{
		try
		{
			Matcher m = pattern.matcher(str);
			int count = 0;
			int i = 0;
			while (m.find(i))
			{
				count++;
				i = m.start() + 1;
			}
			return count;
		}
		catch (Exception e)
		{
			Trace.printStackTrace(StringUtils.class, e);
			return 0;
		}
	}
	
	
	/**
	 * Null and whitespace-only strings both count as empty.
	 */
	public static boolean isEmpty(String s)
	{
		return (s == null || s.trim().isEmpty());
	}
	
	public static boolean isEmpty(EditText s)
	{
		return (s.getText().toString() == null || s.getText().toString().trim().isEmpty());
	}
	
	
	public static String toStringWrapper(Object object)
	{
		return toStringWrapper(object, "null");
	}
	
	public static String toStringWrapper(Object object, String ifNullReturn)
	{
		return (object != null ? object.toString() : ifNullReturn);
	}
	
	public static boolean equals(String A, String B)
	{
		// A must not be null; a null B simply gives false.
		return A.equals(B);
	}
	
	
	
	
	/**
	 * Only the first character of the whole string is uppercased and every other one is
	 * lowercased: "hELLO wORLD" becomes "Hello world".
	 */
	public static String returnStringWithFirstLetterCapitolOnly(String in)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < in.length(); i++) {
			String c = String.valueOf(in.charAt(i));
			if(i == 0)
				sb.append(c.toUpperCase());
			else
				sb.append(c.toLowerCase());
		}
		
		return sb.toString();
	}
	
	
	/**
	 * "abcdefghij" with length 4 gives "abcd..."; strings no longer than length come back
	 * unchanged, and null gives "".
	 */
	public static String cutStringAtLength(String in, int length, boolean appendDots)
	{
		StringBuilder _builder = new StringBuilder();
		if(in != null && in.length() > length)
		{
			_builder.append(in.substring(0, length));
			if(appendDots)
				_builder.append("...");
			return _builder.toString();
		}
		return in == null ? "" : in;
	}
	
	public static String cutStringAtLength(String in, int length)
	{
		return cutStringAtLength(in, length, true);
	}
	
	public static String cutStringAtLength(String in)
	{
		return cutStringAtLength(in, 18, true);
	}
	
	
	/**
	 * Keeps (length - 2) / 2 characters from each end. With length 10, "abcdefghijklmn" keeps 4
	 * from each end and gives "abcd...klmn". Each half is trimmed, so the result can be shorter
	 * than expected.
	 */
	public static String cutStringInMiddle(String in, int length)
	{
		StringBuilder _builder = new StringBuilder();
		if(in != null && in.length() > length)
		{
			int size = (length-2)/2;
			String s1 = in.substring(0, size);
			String s2 = in.substring(in.length() - size);
			return _builder.append(s1.trim()).append("...").append(s2.trim()).toString();
		}
		return in == null ? "" : in;
	}
	
	
	
	public static boolean doesStringContainLetters(String s)
	{
		// Pattern.matches must match the whole input; the leading and trailing .* let a single
		// ASCII letter anywhere count.
		if(Pattern.matches(".*[a-zA-Z]+.*", s))
		{
			ConsoleLogger.infoConsole(StringUtils.class, "CONTAINS LETTERS IN THIS STRING !");
			return true;
		}
		else
		{
			ConsoleLogger.infoConsole(StringUtils.class, "NO LETTERS IN THIS STRING !");
			return false;
		}
	}
	
	public static boolean isNumeric(String str)
	{
		// Accepts an optional leading minus, digits, and an optional fraction that has digits
		// after the point. "+1", "1." and "1e5" are rejected.
		return str.matches("-?\\d+(\\.\\d+)?");
	}
	
	public static boolean doesStringContainAnyNumberValue(String str)
	{
		return str.matches(".*\\d.*");
	}
	
	
	
	
	public static boolean doesStringEqualValidIntegerValue(String str)
	{
		try
		{
			Integer.parseInt(str);
			return true;
		}
		catch(NumberFormatException e1)
		{
			e1.printStackTrace();
		}
		
		catch(Exception e2)
		{
			e2.printStackTrace();
		}
		return false;
	}
	
	public static boolean doesStringEqualValidLongValue(String str)
	{
		try
		{
			Long.parseLong(str);
			return true;
		}
		catch(NumberFormatException e1)
		{
			e1.printStackTrace();
		}
		
		catch(Exception e2)
		{
			e2.printStackTrace();
		}
		return false;
	}
	
	public static boolean doesStringEqualValidFloatValue(String str)
	{
		try
		{
			Float.parseFloat(str);
			return true;
		}
		catch(NumberFormatException e1)
		{
			e1.printStackTrace();
		}
		
		catch(Exception e2)
		{
			e2.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Case-insensitive "true" or "false" only. A null input throws inside the try and gives false.
	 */
	public static boolean doesStringEqualValidBooleanValue(String str)
	{
		try
		{
			str = str.toLowerCase();
			if("true".equals(str) || "false".equals(str))
				return true;
		}
		catch(NumberFormatException e1)
		{
			e1.printStackTrace();
		}
		
		catch(Exception e2)
		{
			e2.printStackTrace();
		}
		return false;
	}
	
	public static String trimString(String str)
	{
		return str.trim();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Wraps the first occurrence of str2 in a red font tag. The tag just inserted is 22 characters
	 * long, so the closing tag lands at firstIndex + 22 + str2's length, right after str2. Later
	 * occurrences are left as they are.
	 */
	public static String changeColorOfConstraint(String str1, String str2)
	{
		StringBuilder _builder = new StringBuilder();
		_builder.append(str1);
		
		int firstIndex = str1.indexOf(str2);
		int lastIndex = str1.lastIndexOf(str2);
		
		if(firstIndex >= 0 && lastIndex >= 0)
		{
			_builder.insert(firstIndex, "<font color='#EE0000'>");
			_builder.insert(firstIndex + str2.length() + 22, "</font>");
		}
		
		return _builder.toString();
	}
	
	
	/**
	 * Converts the color int to a hex string and delegates, so both overloads render through
	 * Html.fromHtml.
	 */
	public static Spanned changeColor(String text, int color)
	{
		return changeColor(text, ColorsUtils.colorToHexString(color));
	}
	
	public static Spanned changeColor(String text, String color)
	{
		String str = "<font color='" + color + "'>" + text + "</font>";
		return Html.fromHtml(str);
	}
	

	
	public static Spanned changeColorAndPadNumber(String text, String color)
	{
		// The text is padded by padNumber before it is wrapped in the font tag.
		String str = "<font color='" + color + "'>" + padNumber(text) + "</font>";
		return Html.fromHtml(str);
	}
	
	
	
	
	
	
	public static String insert(String text, String in, int at)
	{
		// at must lie in 0..text.length(); otherwise substring throws.
		return text.substring(0, at) + in + text.substring(at);
	}
	
	
	public static String formatMoney(float f)
	{
		// The pattern always shows two decimals and at least one integer digit: 3.5 gives "$3.50",
		// 0 gives "$0.00".
		DecimalFormat dm = new DecimalFormat("$0.00");
		return dm.format(f);
	}
	
	public static String formatMoney(double f)
	{
		DecimalFormat dm = new DecimalFormat("$0.00");
		return dm.format(f);
	}
	
	
	
	public static String getStringFromTextView(TextView textview)
	{
		if(textview != null)
		{
			return textview.getText().toString().trim();
		}
		return "";
	}
	
	public static String getStringFromEditText(EditText edittext)
	{
		if(edittext != null)
		{
			return edittext.getText().toString().trim();
		}
		return "";
	}
	
	
	public static String getStringFromTextViewAndTrimAll(TextView textview)
	{
		if(textview != null)
		{
			return trimAll(textview.getText().toString());
		}
		return "";
	}
	
	public static String getStringFromEditTextAndTrimAll(EditText edittext)
	{
		if(edittext != null)
		{
			return trimAll(edittext.getText().toString());
		}
		return "";
	}
	
	
	/**
	 * A null view or text that is not an integer both give 0.
	 */
	public static int getIntValueFromTextView(TextView text)
	{
		try
		{
			return Integer.parseInt(text.getText().toString().trim());
		}
		catch(NumberFormatException e1)
		{
			e1.printStackTrace();
		}
		
		catch(Exception e2)
		{
			e2.printStackTrace();
		}
		
		return 0;
	}	
	
	
	public static int getIntValueFromEditText(EditText edittext)
	{
		try
		{
			// trimAll removes inner whitespace first, so "1 2" is parsed as 12.
			return ValueParser.parseInt(getStringFromEditTextAndTrimAll(edittext), 0);
		}
		catch(NumberFormatException e1)
		{
			e1.printStackTrace();
		}
		
		catch(Exception e2)
		{
			e2.printStackTrace();
		}
		
		return 0;
	}
	
	
	public static int getIntValueFromEditText(EditText edittext, int defaultValue)
	{
		try
		{
			return ValueParser.parseInt(getStringFromEditTextAndTrimAll(edittext), defaultValue);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return defaultValue;
	}	
	

	
	
	// removes every whitespace character
	public static String trimAll(String in)
	{
		String out = "";
		try
		{
			out = in.replaceAll("\\s", "");
		}
		catch(OutOfMemoryError e1)
		{
			e1.printStackTrace();
		}
		catch(Exception e2)
		{
			e2.printStackTrace();
			Trace.printStackTrace(StringUtils.class, Skustack.context, e2);
		}
		return out;
	}
	
	// removes whitespace and all non-word characters
	public static String trimAll2(String in)
	{
		String out = "";
		try
		{
			out = in.replaceAll("\\s+","" );
			// \W removes everything except letters, digits and underscore: "A-1 b" gives "A1b".
			out = out.replaceAll("\\W+","" );
		}
		catch(OutOfMemoryError e1)
		{
			e1.printStackTrace();
		}
		catch(Exception e2)
		{
			e2.printStackTrace();
			Trace.printStackTrace(StringUtils.class, Skustack.context, e2);
		}
		return out;
	}
	
	// removes plain space characters only
	public static String trimAll3(String in)
	{
		String out = "";
		try
		{
			out = in.replace(" ","");
		}
		catch(OutOfMemoryError e1)
		{
			e1.printStackTrace();
		}
		catch(Exception e2)
		{
			e2.printStackTrace();
			Trace.printStackTrace(StringUtils.class, Skustack.context, e2);
		}
		return out;
	}
	
	
	
	public static String trimAll4(String in)
	{
		String out = "";
		try
		{
			out = in.replaceAll("\\s+","" );
			// Keeps only ASCII letters, digits, underscore, hyphen and colon.
			out = out.replaceAll("[^a-zA-Z0-9_\\-:]","" );
		}
		catch(OutOfMemoryError e1)
		{
			e1.printStackTrace();
		}
		catch(Exception e2)
		{
			e2.printStackTrace();
			Trace.printStackTrace(StringUtils.class, Skustack.context, e2);
		}
		return out;
	}
	
	
	public static void clearStringBuilder(StringBuilder in)
	{
		try
		{
			if (in != null && in.length() > 0)
			{
				// The builder is emptied in place, so every holder of the same reference sees it
				// cleared.
				in.replace(0, in.length(), "");
			}
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(StringUtils.class, ex);
		}
	}
	
	
	
	
	
	
	
	/**
	 * Appends whole copies of fillString until the length reaches howMany, so a longer fillString
	 * can go past it: fill(5, "ab") gives "ababab". Zero or less gives "".
	 */
	public static String fill(int howMany, String fillString)
	{
		StringBuilder str = new StringBuilder(howMany);
		while (str.length() < howMany)
		{
			str.append(fillString);
		}
		return str.toString();
	}
	
	
	
	
	public static String pad(String str, int maxSize)
	{
		return pad(str, maxSize, " ");
	}
	
	
	/**
	 * Pads on the left: pad("7", 3) gives "  7". Strings already at or past maxSize are returned
	 * unchanged.
	 */
	public static String pad(String in, int maxSize, String hyphen)
	{
		StringBuilder _builder = new StringBuilder(maxSize);
		int length = in.length();
		int howMany = Math.max(0, maxSize - length);
		
		_builder.append(fill(howMany, hyphen));
		_builder.append(in);
		
		return _builder.toString();
	}
	
	
	
	

	
	
	
	// pad out a string up to a max size
	public static String fill(String in, int maxSize, String hyphen)
	{
		StringBuilder str = new StringBuilder(maxSize);
		str.append(in);
		int length = in.length();
		int howMany = Math.max(0, maxSize - length);
		
		str.append(fill(howMany, hyphen));
		
		return str.toString();
	}
	
	// pad out a string up to a max size
	public static String fill(String in, int maxSize)
	{
		StringBuilder str = new StringBuilder(maxSize);
		str.append(in);
		int length = in.length();
		int howMany = Math.max(0, maxSize - length);
		
		str.append(fill(howMany, " "));
		
		return str.toString();
	}

	


	/**
	 * Each missing character adds two spaces: "42" against 5 gives 3 × 2 = 6 spaces, then "42".
	 */
	public static String padNumber(String in)
	{
		final int maxLength = 5;
		int padSize = maxLength - in.length();
		StringBuilder str = new StringBuilder();
		
		if (padSize > 0)
		{
			for (int i = 0; i < padSize; i++)
				str.append("  ");
		}
		
		String newStr = str.append(in).toString();
		
		return newStr;
	}
	
	

	public static String padNumber(String in, final int maxLength)
	{
		int padSize = maxLength - in.length();
		StringBuilder str = new StringBuilder();
		
		if (padSize > 0)
		{
			for (int i = 0; i < padSize; i++)
				str.append("  ");
		}
		
		String newStr = str.append(in).toString();
		
		return newStr;
	}
	

	/**
	 * Right-side version of padNumber, again two spaces per missing character; it logs each call.
	 */
	public static String fillNumber(String value, final int maxLength)
	{
		ConsoleLogger.infoConsole(StringUtils.class, "fillNumber(String value, final int maxLength)");
		
		int padSize = maxLength - value.length();
		StringBuilder str = new StringBuilder();
		str.append(value);
		
		if (padSize > 0)
		{
			for (int i = 0; i < padSize; i++)
				str.append("  ");
		}
		
		String newStr = str.toString();
		
		return newStr;
	}
	
	
	
	// same padNumber() but allows you to pad and then append even more to the original String
	public static String padAndAppend(String value, String toAppend, final int maxLength)
	{
		int padSize = maxLength - value.length();
		StringBuilder str = new StringBuilder();
		str.append(value);
		
		if (padSize > 0)
		{
			for (int i = 0; i < padSize; i++)
				str.append("  ");
		}
		
		
		String newStr = str.append(toAppend).toString();
		
		return newStr;
	}
	
	
	// pads according to the length of toAppend, then appends value
	public static String myPad(String value, String toAppend, final int maxLength)
	{
		// The padding count comes from toAppend's length, but toAppend itself is not added; the
		// result is the padding followed by value.
		int padSize = maxLength - toAppend.length();
		StringBuilder str = new StringBuilder();
		
		if (padSize > 0)
		{
			for (int i = 0; i < padSize; i++)
				str.append("  ");
		}
		
		
		String newStr = str.append(value).toString(); 
		
		return newStr;
	}
	

	/**
	 * Replaces every "%20" in a scanned barcode with a space and trims the result.
	 * 
	 * @param barcode
	 * @return the filtered barcode, or "" if barcode is null
	 */
	public static String stripBarcodeSpaceChars(String barcode)
	{
		if(barcode == null)
		{
			return "";
		}
		
		String filteredBarcode = barcode;
		while(filteredBarcode.contains("%20"))
		{
			filteredBarcode = filteredBarcode.replace("%20", " ");
		}
		if(filteredBarcode != null)
			return filteredBarcode.trim();
		return "";
	}
	
	
	
	
	
	
	
	public static int indexOf(String str, String search)
	{
		try
		{
			// A null str throws, is logged, and gives -1, so contains() reports false for it.
			return str.indexOf(search);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(StringUtils.class, e);
			return -1;
		}
	}
	
	
	public static boolean contains(String str, String search)
	{
		try
		{
			return indexOf(str, search) >= 0 ? true : false;
		}
		catch(Exception e)
		{
			Trace.printStackTrace(StringUtils.class, e);
			return false;
		}
	}
	
	
	public static boolean matches(String str, String chars) 
	{
		try
		{
			// (?is) makes the search case-insensitive and lets . match line breaks; Pattern.quote
			// treats chars literally. matches("Hello", "ELL") is true.
			return str.matches("(?is).*" + Pattern.quote(chars) + ".*");
		}
		catch(Exception e)
		{
			Trace.printStackTrace(StringUtils.class, e);
			return false;
		}
	}
	
	
	
	
	
	
	/**
	 * Uses the first occurrence of front and the first occurrence of back after it. Any out-of-range substring is caught and
	 * gives "".
	 */
	public static String parseString(String text, String front, String back)
	{
		try
		{
			// With text "id=[42]", front "[" and back "]": startIndex 3, stopIndex 6, result
			// substring(4, 6) = "42".
			int startIndex = StringUtils.indexOf(text, front);
			int stopIndex = text.indexOf(back, startIndex + front.length());
			return text.substring(startIndex + front.length(), stopIndex);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(StringUtils.class, e);
			return "";
		}
	}
	
	
	
	
	
	// greater range of class types
	public static Class<?> getClassType(String str)
	{
		// Tries the narrowest type first: "7" is Integer, "3000000000" overflows int and becomes
		// Long, "1.5" becomes Float. Failed parses print their stack traces along the way.
		if(StringUtils.isNumeric(str))
		{
			if(StringUtils.doesStringEqualValidIntegerValue(str))
				return Integer.class;
			
			if(StringUtils.doesStringEqualValidLongValue(str))
				return Long.class;
			
			if(StringUtils.doesStringEqualValidFloatValue(str))
				return Float.class;
		}
		
		if(StringUtils.doesStringEqualValidBooleanValue(str))
			return Boolean.class;
		
		return String.class;
	}
	
	
	
	
	// greater data type converter
	public static Object convert(String str)
	{
		
		// Mirrors getClassType but returns the parsed value. "TRUE" becomes Boolean.TRUE; anything
		// that is neither numeric nor boolean comes back as the same String.
		if(str == null)
			return str;
		
		if(StringUtils.isNumeric(str))
		{
			// integer
			try
			{
				return Integer.parseInt(str);
			}
			catch(Exception e1)
			{
				// long
				try
				{
					return Long.parseLong(str);
				}
				catch(Exception e2)
				{
					// float
					try
					{
						return Float.parseFloat(str);
					}
					catch(Exception e3) {}
				}
			}
		}
			
		
		if(StringUtils.doesStringEqualValidBooleanValue(str))
		{
			// boolean
			try
			{
				return Boolean.parseBoolean(str.toLowerCase());
			}
			catch(Exception e) {}
		}
		
		
		return str;
	}
	
	
	
	public static String valueOf(int i)
	{
		return valueOf(i, "");
	}
	
	public static String valueOf(int i, String defaultValue)
	{
		try
		{
			return String.valueOf(i);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(StringUtils.class, e, "Error converting int to String. [ i = " + i + " ]");
			return defaultValue;
		}
	}
	
	public static String valueOf(int i, int defaultValue)
	{
		return valueOf(i, String.valueOf(defaultValue));
	}
	
	
	
	public static String valueOf(boolean i)
	{
		return valueOf(i, "false");
	}
	
	public static String valueOf(boolean i, String defaultValue)
	{
		try
		{
			return String.valueOf(i);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(StringUtils.class, e, "Error converting boolean to String. [ b = " + i + " ]");
			return defaultValue;
		}
	}
	
	
	
	
	/**
	 * Any text that Base64.DEFAULT decodes without an IllegalArgumentException counts as Base64.
	 */
	public static boolean isBase64(String text)
	{
		try
		{
			Base64.decode(text, Base64.DEFAULT);
			return true;
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	
}
