/*
 * Static helpers for text input and display: they validate strings (digits, passwords, emails,
 * phone and ID numbers), format and mask amounts and card numbers, convert bitmaps and files to
 * and from Base64, do decimal money arithmetic with BigDecimal, build colored or resized spans,
 * and cache typefaces. setAmountText normalizes its input through toPlainNumber and then groups
 * the integer part with formatGroupedInteger. The three highlighting entry points resolve a format
 * string and pass it to buildHighlightedString, and applyRegexSpanToString wraps applyRegexSpan.
 * The only shared state is the static typeface cache.
 */
package beltaria.ghana.main.util.s;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;

public class StringUtils {
    /**
     * Typefaces loaded by getCachedTypeface, keyed by asset path. Only successful loads are
     * stored, and entries are never removed.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static boolean isDigits(String str) {
        // The trim check rejects empty and all-space input. matches() needs the whole string to be
        // digits, so "123" passes while "12a" and " 12" fail.
        if (str == null || str.trim().length() == 0 || !Pattern.compile("[0-9]*").matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public static boolean isPasswordValid(String string) {
        // Needs 6 to 12 characters, letters and digits only, with at least one digit and one
        // letter from the two lookaheads. "abc123" passes; "abcdef" and "abc_123" fail.
        if (string == null || string.trim().length() == 0 || !Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,12}$").matcher(string).matches()) {
            return false;
        }
        return true;
    }

    public static String formatThousands(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        // When the resource separator is ".", a dot goes before each full group of three digits
        // counted from the end, and the lookbehind stops a leading dot: "1234567" becomes
        // "1.234.567". Otherwise the integer part is grouped with the default locale's separator
        // and any decimals are appended unchanged: "1234567.5" becomes "1,234,567.5". Non-numeric
        // text throws NumberFormatException from parseDouble.
        return TextUtils.equals(BaseApplication.getInstance().getString(R.string.app_amount_break), ".") ? amount.replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ".") : amount.contains(".") ? new DecimalFormat("###,###").format(Double.parseDouble(amount.split("\\.")[0])) + "." + amount.split("\\.")[1] : new DecimalFormat("###,###").format(Double.parseDouble(amount));
    }

    public static void setAmountText(String amount, TextView mIntegerTv, TextView mPointTv) {
        if (!TextUtils.isEmpty(amount)) {
            boolean hasYuanSign = false;
            boolean hasYuanSuffix = false;
            // Spaces are removed first. A "¥" keeps the text after it, and a "元" keeps the text
            // before it.
            String number = amount.replace(" ", "");
            if (number.contains("¥")) {
                hasYuanSign = true;
                // "¥1234.5" splits into "" and "1234.5", so index 1 is the number. toPlainNumber
                // also expands exponents, so "1E+3" becomes "1000".
                number = toPlainNumber(number.split("\\¥")[1]);
            } else if (number.contains("元")) {
                hasYuanSuffix = true;
                number = toPlainNumber(number.split("元")[0]);
            } else {
                number = toPlainNumber(number);
            }
            // "¥1234.50" shows "¥1,234" in the integer view and ".50" in the decimal view. The "元"
            // marker goes after the decimals.
            if (number.contains(".")) {
                String[] parts = number.split("\\.");
                number = formatGroupedInteger(parts[0]);
                String decimals = parts[1];
                if (hasYuanSign) {
                    mIntegerTv.setText("¥" + number);
                } else {
                    mIntegerTv.setText(number);
                }
                if (hasYuanSuffix) {
                    mPointTv.setText("." + decimals + "元");
                } else {
                    mPointTv.setText("." + decimals);
                }
                return;
            }
            // With no decimal point, the decimal view shows ".00" and neither currency marker is
            // written.
            mIntegerTv.setText(formatGroupedInteger(number));
            mPointTv.setText(".00");
            return;
        }
    }

    public static String formatWithSpaces(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Existing spaces are stripped so re-formatting text that is already spaced gives the same
        // grouping. An all-space input is empty after this and returns "".
        content = content.replaceAll(" ", "");
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder strbuilder = new StringBuilder();
        for (int i = 1; i <= content.length(); i++) {
            // A space follows every fourth character unless it is the last one, so "12345678"
            // becomes "1234 5678" with no trailing space and "123456789" becomes "1234 5678 9".
            if (i % 4 != 0 || i == content.length()) {
                strbuilder.append(content.charAt(i - 1));
            } else {
                strbuilder.append(content.charAt(i - 1) + " ");
            }
        }
        return strbuilder.toString();
    }

    // Regroups the typed digits into blocks of four separated by spaces while keeping the cursor in place.
    public static void addCardNumberFormatter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // The fields carry state from beforeTextChanged through onTextChanged to
            // afterTextChanged within one edit.
            public int lastLength = 0;
            public int currentLength = 0;
            public boolean shouldFormat = false;
            public int cursorPosition = 0;
            private char[] charArray;
            private StringBuffer textBuffer = new StringBuffer();
            public int spaceCount = 0;

            @Override
            public void afterTextChanged(Editable s) {
                if (this.shouldFormat) {
                    // Cursor position after the user's edit, before the text is regrouped.
                    this.cursorPosition = editText.getSelectionEnd();
                    int i = 0;
                    // The index only advances when no space is removed, so runs of spaces are
                    // removed too.
                    while (i < this.textBuffer.length()) {
                        if (this.textBuffer.charAt(i) == ' ') {
                            this.textBuffer.deleteCharAt(i);
                            continue;
                        }
                        i++;
                    }
                    int count = 0;
                    for (int index = 0; index < this.textBuffer.length(); index++) {
                        // Indexes 4, 9, 14 and 19 count the spaces already inserted, giving groups
                        // of four up to 20 digits. Any digits beyond that run together. "12345678"
                        // becomes "1234 5678".
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            this.textBuffer.insert(index, ' ');
                            count++;
                        }
                    }
                    // The cursor moves right only by the number of spaces added. Typing "5" after
                    // "1234" puts the cursor at 5, and regrouping to "1234 5" adds one space, so
                    // the cursor moves to 6.
                    if (count > this.spaceCount) {
                        this.cursorPosition += count - this.spaceCount;
                    }
                    this.charArray = new char[this.textBuffer.length()];
                    this.textBuffer.getChars(0, this.textBuffer.length(), this.charArray, 0);
                    String result = this.textBuffer.toString();
                    // Clamped so setSelection always gets a position within the new text.
                    if (this.cursorPosition > result.length()) {
                        this.cursorPosition = result.length();
                    } else if (this.cursorPosition < 0) {
                        this.cursorPosition = 0;
                    }
                    // shouldFormat is still true here, so the watcher calls that setText triggers
                    // fall into onTextChanged's else branch and the nested afterTextChanged does
                    // nothing.
                    editText.setText(result);
                    Selection.setSelection(editText.getText(), this.cursorPosition);
                    this.shouldFormat = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the buffer so it holds only this edit's resulting text, and counts the
                // spaces in the old text for the cursor adjustment.
                this.lastLength = s.length();
                if (this.textBuffer.length() > 0) {
                    this.textBuffer.delete(0, this.textBuffer.length());
                }
                this.spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        this.spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.currentLength = s.length();
                this.textBuffer.append(s.toString());
                // Formats only when the length changed and exceeds 3. A same-length replacement,
                // or text of three characters or fewer, is left as typed.
                if (this.currentLength != this.lastLength && this.currentLength > 3 && !this.shouldFormat) {
                    this.shouldFormat = true;
                } else {
                    this.shouldFormat = false;
                }
            }
        });
    }

    public static Bitmap decodeBase64Bitmap(String base64Str) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bt = Base64.decode(base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bt, 0, bt.length);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        String result = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                // JPEG at full quality; Base64.DEFAULT wraps lines. A null bitmap
                // returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // compressed bytes.
                baos.close();
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        // copy with isMutable true always yields a new mutable bitmap. getConfig can return null,
        // and then RGB_565 is used, which has no alpha channel.
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);
        Bitmap.Config config = bitmapCopy.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        bitmapCopy = bitmapCopy.copy(config, true);
        return bitmapCopy;
    }

    public static String calculateInterest(String amount, String yearRate, String days, int scale) {
        // The products are exact; only the result is rounded. For example "10000" × "0.0005" × "30"
        // gives 150, printed with scale 2 as "150.00".
        return new BigDecimal(amount).multiply(new BigDecimal(yearRate), MathContext.UNLIMITED).multiply(new BigDecimal(days), MathContext.UNLIMITED).setScale(scale, RoundingMode.HALF_EVEN).toPlainString();
    }

    public static boolean isMobileValid(String m) {
        // Only the length is checked: "12345" passes and "1234" fails, whatever the characters.
        if (m == null || m.length() <= 4) {
            return false;
        }
        return true;
    }

    public static boolean isEmailValid(String email) {
        if (email == null) {
            return false;
        }
        if (Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z]++)+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(email).matches()) {
            return true;
        }
        return false;
    }

    public static boolean isBlank(String str) {
        if (!(str == null || "".equals(str))) {
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                // Only space, tab, carriage return and line feed count as blank. Any other
                // character, including other Unicode whitespace, returns false.
                if (!(ch == ' ' || ch == 9 || ch == 13 || ch == 10)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String maskBankCard(String bankCardNo) {
        if (TextUtils.isEmpty(bankCardNo) || bankCardNo.length() < 8) {
            return bankCardNo;
        }
        // Needs a run of at least eight word characters, so "6222021234567890" becomes "6222 ****
        // **** 7890" while a number that already contains spaces comes back unchanged.
        return bankCardNo.replaceAll("(\\w{4})\\w*(\\w{4})", "$1 **** **** $2");
    }

    // Swaps the first four and the last four characters.
    public static String swapMd5Edges(String md5) {
        if (md5 == null || md5.length() < 8) {
            return "";
        }
        // The middle group needs one character, so the swap needs at least nine word characters
        // and no other characters. An eight-character string passes the length check but comes
        // back unchanged. "abcd1234wxyz" becomes "wxyz1234abcd".
        return md5.replaceAll("(^\\w{4})(\\w+)(\\w{4}$)", "$3$2$1");
    }

    public static boolean isIdCardValid(String idcard) {
        // Checks the format only: 15 or 18 digits, or 17 digits followed by x or X. A null
        // argument throws NullPointerException from matcher().
        if (Pattern.compile("\\d{15}|\\d{18}|\\d{17}x|\\d{17}X").matcher(idcard).matches()) {
            return true;
        }
        return false;
    }

    public static String readFileBase64(File f) {
        if (f == null) {
            return null;
        }
        String str = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            // Base64.NO_WRAP leaves the output without line breaks. Any IO failure returns
            // null.
            str = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether reading and encoding succeeded or failed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return str;
    }

    public static String yuanToFen(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        // Any zero value, such as "0" or "0.000", returns the string "0.00". Non-numeric text
        // throws NumberFormatException.
        if (Double.parseDouble(amount) == 0.0d) {
            return "0.00";
        }
        // Rounds half up. The result goes through double, so "12.3" gives "1230.0", not
        // "1230.00".
        double result = new BigDecimal(amount).multiply(new BigDecimal("100"), MathContext.DECIMAL128).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return "" + result;
    }

    public static SpannableStringBuilder formatColoredString(int id, int color, Object... replacement) {
        // The replacements serve both as format arguments and as the text to color, at normal size
        // and not bold.
        return buildHighlightedString(UIUtils.getResources().getString(id, replacement), color, 1.0f, false, replacement);
    }

    public static SpannableStringBuilder buildHighlightedString(String formatstr, int color, float proportion, boolean isbold, Object... replacement) {
        SpannableStringBuilder ss = new SpannableStringBuilder(formatstr);
        // At least one replacement is needed. When the first one is a String, every one is cast to
        // String.
        if (replacement[0] instanceof String) {
            for (int i = 0; i < replacement.length; i++) {
                // Only the first occurrence of each replacement gets styled.
                int start = formatstr.indexOf((String) replacement[i]);
                int end = (((String) replacement[i]).length() + start);
                // Each replacement must appear in the formatted text, or indexOf gives -1 and
                // setSpan throws. With "Pay %1$s now" and "100", the span covers 4 to 7. Color
                // extends over text inserted at the end; size and bold extend over text inserted
                // at the start.
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                if (proportion != 1.0f) {
                    ss.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (isbold) {
                    ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    public static SpannableStringBuilder formatHighlighted(int formatResId, int color, boolean isbold, Object... replacement) {
        // The text comes from UIUtils.getString and is styled at unchanged size.
        return buildHighlightedString(UIUtils.getString(formatResId, replacement), color, 1.0f, isbold, replacement);
    }

    public static SpannableStringBuilder formatHighlightedWithRatio(int formatResId, int color, float proportion, boolean isbold, Object... replacement) {
        // proportion scales the replacement text. A value of 1.0 adds no size span.
        return buildHighlightedString(UIUtils.getResources().getString(formatResId, replacement), color, proportion, isbold, replacement);
    }

    public static SpannableStringBuilder applyRegexSpan(SpannableStringBuilder ss, int color, String regex, int index, CharacterStyle... span) {
        // Spans go on a copy, so the builder passed in is not changed.
        SpannableStringBuilder ss2 = new SpannableStringBuilder(ss);
        String string = ss.toString();
        Matcher matcher = Pattern.compile(regex).matcher(string);
        // Only the first match is used, and group index picks the captured text. With no match the
        // key is "", indexOf returns 0, and the spans are empty ranges at the start.
        String regex_match_key = matcher.find() ? matcher.group(index) : "";
        int end_index = string.indexOf(regex_match_key) + regex_match_key.length();
        // The range comes from the first occurrence of the group's text in the whole string, which
        // can come before the match itself. For "Total 250 units" with "(\\d+)" and index 1, it
        // covers 6 to 9.
        ss2.setSpan(new ForegroundColorSpan(color), string.indexOf(regex_match_key), end_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        for (int i = 0; i < span.length; i++) {
            ss2.setSpan(span[i], string.indexOf(regex_match_key), end_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ss2;
    }

    public static SpannableStringBuilder applyRegexSpanToString(String str, int color, String regex, int index, CharacterStyle... span) {
        // Wraps the plain string in a builder so it gets the same first-match styling.
        return applyRegexSpan(new SpannableStringBuilder(str), color, regex, index, span);
    }

    private static String formatGroupedInteger(String originValue) {
        // The pattern has no fraction part, so decimals are rounded away half-even: "12.6" gives
        // "13", and "1234567" gives "1,234,567" with the locale's separator.
        return new DecimalFormat("###,###").format(Double.parseDouble(originValue));
    }

    private static String toPlainNumber(String amount) {
        // Expands exponent notation and keeps trailing zeros: "1.2E+3" gives "1200" and "1.50"
        // stays "1.50".
        return new BigDecimal(amount).toPlainString();
    }

    public static Typeface getCachedTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);
        if (typeface != null) {
            return typeface;
        }
        try {
            // A font that fails to load returns null and is not cached, so the next call tries the
            // asset again.
            typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            fontCache.put(fontname, typeface);
            return typeface;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPhoneValid(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Needs exactly eleven digits, starting with 1 and then 3 to 9: "13812345678" passes,
        // "12812345678" fails.
        return mobiles.matches("[1][3456789]\\d{9}");
    }
}
