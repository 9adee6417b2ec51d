/*
 * Turns a Markdown asset into a vertical series of views inside the given container.
 * loadAndParseMarkdown reads the file line by line and matches each line against whole-line
 * patterns. Headings and images become views at once. Other text collects in currentParagraph
 * until a blank line, heading, block quote or image flushes it as a styled TextView.
 * appendToParagraph removes link, bold and italic markup and puts spans where the plain text ends
 * up. Parsing state lives in fields, so one instance handles one document at a time.
 */
package com.renbenix.energybook.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.renbenix.energybook.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

/**
 * Builds {@link android.view.View}s from a very limited Markdown document subset.
 * Supports
 * - Headings up to level 3
 * - Bullet Points
 * - Images (without image size), picture descriptions ("alternative texts") are ignored
 * - Links
 * - Style: Bold, Italic
 * - Block quotes
 * <p>
 * Does NOT support
 * - HTML Elements
 * - Inline styles in headers
 * - Overlapping styles
 */
public class MarkdownParser {
    private static final String BULLET_POINT_PREFIX = "■ ";

    private static final Pattern HEADING_REGEX = Pattern.compile("^\\s*(#+)\\s(.*)");
    private static final Pattern BULLET_POINT_REGEX = Pattern.compile("\\s*\\*\\s(.*)");
    private static final Pattern BLOCK_QUOTE_REGEX = Pattern.compile("^\\s*>\\s*(.*)");
    /**
     * Needs the literal alt text marker and a quoted title, as in ![alt text](pic.png "Title");
     * group 1 is the path and group 2 the quoted text.
     */
    private static final Pattern IMAGE_REGEX = Pattern.compile(".*\\!\\[alt text\\]\\((.*) \"(.*)\"\\).*");


    /**
     * Regular Expressions for inline (inside of normal text) replacements:
     */
    private static final Pattern LINK_REGEX = Pattern.compile("\\[(.*?)\\]\\(([^\"]*?)\\)"); // not very strict
    private static final Pattern BOLD_REGEX = Pattern.compile("\\*\\*([^\\*]*)\\*\\*"); // **xxx** -> bold
    private static final Pattern ITALIC_REGEX = Pattern.compile("\\*([^\\*]*)\\*"); // *xxx* -> italic

    /**
     * Order matters. Bold runs before italic so that "**b**" loses both asterisk pairs; if italic
     * ran first, its pattern would match the empty "**" pair.
     */
    private static final InTextRule[] IN_TEXT_RULES = new InTextRule[]{
            new LinkRule(LINK_REGEX),
            new TextStyleRule(BOLD_REGEX, Typeface.BOLD),
            new TextStyleRule(ITALIC_REGEX, Typeface.ITALIC)
    };

    protected Context context;
    protected ViewGroup markdownContainer;

    private final int bulletPointColor;

    /**
     * Set when a block quote line starts the paragraph and cleared on flush, so plain lines that
     * follow before a blank line join the quote.
     */
    private boolean isCurrentParagraphBlockQuote;
    /**
     * Each appended line ends with a line separator, so lines stay separate inside one TextView.
     */
    private SpannableStringBuilder currentParagraph;

    public MarkdownParser(Context context, ViewGroup markdownContainer) {
        this.context = context;
        this.markdownContainer = markdownContainer;
        this.bulletPointColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * Uses matches(), so a pattern must cover the whole line; returns null otherwise.
     */
    private Matcher match(Pattern pattern, String string) {
        Matcher matcher = pattern.matcher(string);
        if (matcher.matches()) {
            return matcher;
        } else {
            return null;
        }
    }

    /**
     * An empty paragraph produces no view and keeps its builder.
     */
    private void flushCurrentParagraph() {
        if (!TextUtils.isEmpty(currentParagraph)) {
            if (isCurrentParagraphBlockQuote) {
                addBlockQuote(currentParagraph);
                isCurrentParagraphBlockQuote = false;
            } else {
                addParagraph(currentParagraph);
            }
            currentParagraph = new SpannableStringBuilder();
        }
    }

    /**
     * Each matcher scans the string as it was when the matcher was created, while result is
     * rewritten after every match; lengthDiff holds the shrinkage so far and maps match offsets
     * into result. For "a **b** c **d**", the first match spans 2..7 with group "b", so matchDiff
     * is 1 - 5 = -4 and a span 2..3 is recorded; the second match at 10 then lands at 6.
     */
    private SpannableStringBuilder appendToParagraph(String text) {
        List<Style> toAnnotate = new ArrayList<>();
        String result = text;
        for (InTextRule rule : IN_TEXT_RULES) {
            Matcher matcher = rule.pattern.matcher(result);
            int lengthDiff = 0;
            while (matcher.find()) {
                int matchDiff = matcher.group(1).length() - (matcher.end() - matcher.start());
                int start = matcher.start() + lengthDiff;
                int end = matcher.end() + lengthDiff;
                result = result.substring(0, start) + matcher.group(1) + result.substring(end, result.length());
                // sanitize existing annotations (similar to a text insert):
                for (Style style : toAnnotate) {
                    if (style.start >= end) {
                        style.start += matchDiff;
                    }
                    if (style.end >= end) {
                        style.end += matchDiff;
                    }
                }
                lengthDiff += matchDiff;
                toAnnotate.add(new Style(rule.createStyleSpan(matcher), start, start + matcher.group(1).length()));
            }
        }
        // Recorded spans are relative to this line, so they are shifted by the paragraph length
        // before the append.
        int lengthBeforeAppend = currentParagraph.length();
        currentParagraph.append(result);
        for (Style annotation : toAnnotate) {
            currentParagraph.setSpan(annotation.styleSpan, annotation.start + lengthBeforeAppend, annotation.end + lengthBeforeAppend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        currentParagraph.append(System.lineSeparator());
        return currentParagraph;
    }

    /**
     * Clears the container first, so a second call replaces the content. An IOException is printed
     * and stops parsing, and views already added stay.
     */
    public void loadAndParseMarkdown(String assetFileName) {
        BufferedReader bufferedReader = null;
        try {
            markdownContainer.removeAllViews();
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetFileName), "UTF-8"));
            String line;
            currentParagraph = new SpannableStringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    // All four patterns are tried on every line, and the if-chain gives precedence
                    // in this order. "**bold** text" is not a bullet, because that pattern needs
                    // whitespace after a single asterisk.
                    Matcher headingMatcher = match(HEADING_REGEX, line);
                    Matcher bulletPointMatcher = match(BULLET_POINT_REGEX, line);
                    Matcher blockQuoteMatcher = match(BLOCK_QUOTE_REGEX, line);
                    Matcher imageMatcher = match(IMAGE_REGEX, line);
                    if (headingMatcher != null) {
                        // Flushing first keeps earlier text ahead of the heading in the container.
                        flushCurrentParagraph();
                        addHeading(headingMatcher.group(2), headingMatcher.group(1).length());
                    } else if (bulletPointMatcher != null) {
                        // Bullets do not flush, so bullet lines and nearby text share one
                        // paragraph view.
                        addBulletPoint(bulletPointMatcher);
                    } else if (blockQuoteMatcher != null) {
                        flushCurrentParagraph();
                        // Set after the flush; setting it before would style the previous text as
                        // a quote.
                        isCurrentParagraphBlockQuote = true;
                        appendToParagraph(blockQuoteMatcher.group(1));
                    } else if (imageMatcher != null) { // Image without alternative text
                        // Keeps the text in front of the image. start(1) minus the 12 characters
                        // of "![alt text](" gives the index of "!": for "See ![alt text](a.png
                        // "t")" that is 16 - 12 = 4, giving "See ".
                        appendToParagraph(line.substring(0, imageMatcher.start(1) - "![alt text](".length()));
                        flushCurrentParagraph();
                        addImage(imageMatcher.group(1), imageMatcher.group(2));
                    } else {
                        appendToParagraph(line);
                    }
                } else if (!TextUtils.isEmpty(currentParagraph)) { // new paragraph
                    flushCurrentParagraph();
                }
            }
            flushCurrentParagraph();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void addBulletPoint(Matcher matcher) {
        currentParagraph.append(BULLET_POINT_PREFIX);
        // The span covers the last two characters, exactly the prefix just appended, so only the
        // marker is colored.
        currentParagraph.setSpan(new ForegroundColorSpan(bulletPointColor), currentParagraph.length() - 2, currentParagraph.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appendToParagraph(matcher.group(1));
    }

    private void addImage(String url, String alternativeText) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        // Only the part before the first dot is passed on, so "pic.png" becomes "pic".
        Utils.loadImage(url.substring(0, url.indexOf(".")), imageView);
        markdownContainer.addView(imageView);
    }


    private void addParagraphWithStyle(String text, @StyleRes int style) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        addParagraphWithStyle(spannable, style);
    }

    /**
     * The ContextThemeWrapper makes the new TextView take its attributes from the style resource.
     * BetterLinkMovementMethod makes URLSpans clickable.
     */
    private void addParagraphWithStyle(Spannable spannable, @StyleRes int style) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, style);
        AppCompatTextView textView = new AppCompatTextView(ctw, null, 0);

        textView.setText(spannable);
        textView.setMovementMethod(BetterLinkMovementMethod.newInstance());
        markdownContainer.addView(textView);
    }

    /**
     * The level is the count of '#' characters, and levels above 3 get the body style. Heading
     * text gets no inline spans.
     */
    private void addHeading(String text, int level) {
        switch (level) {
            case 1:
                addParagraphWithStyle(text, R.style.Markdown_H1);
                break;
            case 2:
                addParagraphWithStyle(text, R.style.Markdown_H2);
                break;
            case 3:
                addParagraphWithStyle(text, R.style.Markdown_H3);
                break;
            default:
                addParagraphWithStyle(text, R.style.Markdown_Body);
        }
    }

    private void addParagraph(Spannable spannable) {
        addParagraphWithStyle(spannable, R.style.Markdown_Body);
    }

    private void addBlockQuote(Spannable spannable) {
        addParagraphWithStyle(spannable, R.style.Markdown_BlockQuote);
    }

    /**
     * Positions are mutable so appendToParagraph can shift earlier spans when later markup is
     * removed.
     */
    private static class Style {
        final CharacterStyle styleSpan;
        int start;
        int end;

        Style(CharacterStyle styleSpan, int start, int end) {
            this.styleSpan = styleSpan;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Group 1 of the pattern is the text that stays visible and receives the created span.
     */
    private abstract static class InTextRule {
        final Pattern pattern;

        InTextRule(Pattern pattern) {
            this.pattern = pattern;
        }

        abstract CharacterStyle createStyleSpan(Matcher regexMatcher);
    }

    private static class TextStyleRule extends InTextRule {
        final int textStyle;

        TextStyleRule(Pattern pattern, int textStyle) {
            super(pattern);
            this.textStyle = textStyle;
        }

        @Override
        CharacterStyle createStyleSpan(Matcher regexMatcher) {
            return new StyleSpan(textStyle);
        }
    }

    private static class LinkRule extends InTextRule {
        LinkRule(Pattern pattern) {
            super(pattern);
        }

        @Override
        CharacterStyle createStyleSpan(Matcher regexMatcher) {
            String link = regexMatcher.group(2);
            if (!link.startsWith("http")) {
                link = "http://" + link;
            }
            return new URLSpan(link);
        }
    }
}
