/*
 * Drives the app through Robolectric from launcher start to content screens and checks what they
 * render: the knowledge list and article detail, a custom exercise and the events web page. Each
 * test calls openTab, which marks the welcome tour as seen, launches the main screen, selects a
 * bottom navigation tab and keeps the main activity for startNext. Markdown checks look at the
 * children of a container, one TextView per paragraph, and use the helpers at the end to find
 * paragraphs and span texts.
 */
package com.renbenix.energybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.fragment.ArticleDetailFragment;
import com.renbenix.energybook.ui.fragment.CustomExerciseDetailFragment;
import com.renbenix.energybook.ui.fragment.EventsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class ContentTest extends AppTestBase {

    /**
     * Bottom navigation positions; tab 1 is passed as a literal in
     * customExerciseShowsItsTitleAndMarkdown.
     */
    private static final int EVENTS = 2;
    private static final int KNOWLEDGE = 3;

    /**
     * Set by openTab and used as the activity whose requested start startNext replays.
     */
    private Activity main;

    @Test
    public void knowledgeTabListsArticlesAndOpensTheTappedOne() {
        RecyclerView list = openTab(KNOWLEDGE).findViewById(R.id.fragment_item_list_recyclerview);

        // The list must hold exactly two articles, and both are then found by title.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(listRow(list, "Tips"));
        click(listRow(list, "Energy Basics"));
        // The row click only records the requested activity; startNext starts that intent so the
        // detail screen can be inspected.
        Activity article = startNext(main);

        assertTrue(fragment(article) instanceof ArticleDetailFragment);
        assertNotNull(findText(article.findViewById(R.id.fragment_article_detail_title), "Energy Basics"));
    }

    @Test
    public void articleRendersMarkdownRulesAndShowsTheToolbarTitleOnceScrolledPastTheImage() {
        RecyclerView list = openTab(KNOWLEDGE).findViewById(R.id.fragment_item_list_recyclerview);
        click(listRow(list, "Energy Basics"));
        Activity article = startNext(main);
        ViewGroup markdown = article.findViewById(R.id.fragment_article_detail_markdown_container);

        TextView h1 = findText(markdown, "Energy basics");
        TextView h2 = findText(markdown, "How to practise");
        TextView h3 = findText(markdown, "A reminder");
        TextView body = paragraphWith(markdown, "Every exercise works with both hands.");
        // Heading levels must shrink strictly from h1 through h3 down to the body text, so equal
        // sizes also fail.
        assertTrue(h1.getTextSize() > h2.getTextSize());
        assertTrue(h2.getTextSize() > h3.getTextSize());
        assertTrue(h3.getTextSize() > body.getTextSize());

        // Inline markup is removed from the text and becomes spans on the words it enclosed.
        assertEquals("Every exercise works with both hands. Read the energy release number of each hand, and take "
                + "your own pace.\nMore background is on the project website.", body.getText().toString().trim());
        Spanned text = (Spanned) body.getText();
        // styled returns the first span of the given style, so each paragraph is checked for one
        // bold run and one italic run.
        assertEquals("energy release", styled(text, Typeface.BOLD));
        assertEquals("your own", styled(text, Typeface.ITALIC));
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals("project website", spanned(text, link));
        assertEquals("http://www.example.com", link.getURL());

        // List items share one paragraph with a square bullet per line, and inline markup inside
        // the items still becomes spans.
        TextView bullets = paragraphWith(markdown, "■ Find a quiet place.");
        assertEquals("■ Find a quiet place.\n■ Hold each position for three minutes.\n■ Breathe slowly and evenly.",
                bullets.getText().toString().trim());
        assertEquals("three minutes", styled((Spanned) bullets.getText(), Typeface.BOLD));
        assertEquals("slowly", styled((Spanned) bullets.getText(), Typeface.ITALIC));

        TextView quote = paragraphWith(markdown, "Small, regular practice does more than a long session once a month.");
        // A block quote is recognised here only by having more left padding than a normal
        // paragraph.
        assertTrue(quote.getPaddingLeft() > body.getPaddingLeft());

        assertTrue(markdown.getChildAt(markdown.getChildCount() - 1) instanceof ImageView);
        // Text before an image on the same line stays, as its own paragraph above the image.
        assertEquals("Tips for every day:", ((TextView) markdown.getChildAt(markdown.getChildCount() - 2)).getText().toString().trim());

        NestedScrollView scrollView = article.findViewById(R.id.fragment_article_detail_scrollview);
        Toolbar toolbar = article.findViewById(R.id.fragment_article_detail_toolbar);
        // The toolbar title appears after scrolling by the image height minus the toolbar height,
        // which must be positive for the halfway and full checks to differ.
        int fadeDistance = article.findViewById(R.id.fragment_article_detail_image).getHeight() - toolbar.getHeight();
        assertTrue(fadeDistance > 0);

        // At half the distance the title is still unset; at the full distance it becomes the
        // article's title.
        scrollView.scrollTo(0, fadeDistance / 2);
        assertNull(toolbar.getTitle());
        scrollView.scrollTo(0, fadeDistance);
        assertEquals("Energy Basics", toolbar.getTitle().toString());
    }

    @Test
    public void customExerciseShowsItsTitleAndMarkdown() {
        // Tab 1's list holds the custom exercise row, found by its title.
        RecyclerView list = openTab(1).findViewById(R.id.fragment_item_list_recyclerview);

        click(listRow(list, "My Routine"));
        Activity detail = startNext(main);

        assertTrue(fragment(detail) instanceof CustomExerciseDetailFragment);
        Toolbar toolbar = detail.findViewById(R.id.fragment_custom_exercise_detail_toolbar);
        assertEquals("My Routine", toolbar.getTitle().toString());
        ViewGroup markdown = detail.findViewById(R.id.fragment_custom_exercise_detail_markdown_container);
        // Exactly two paragraphs: the title repeated, then the text with its whole bullet list in
        // one view.
        assertEquals(2, markdown.getChildCount());
        assertEquals("My Routine", ((TextView) markdown.getChildAt(0)).getText().toString());
        assertEquals("Put together your own sequence:\n■ Grounding to arrive.\n■ Calm Breath to settle.\n■ Neck Release to finish.",
                ((TextView) markdown.getChildAt(1)).getText().toString().trim());
    }

    /**
     * The whole page lifecycle is driven through ShadowWebView, since Robolectric loads no real
     * page.
     */
    @Test
    public void eventsTabLoadsThePageShowsItWhenFinishedAndBackWalksItsHistory() {
        View tab = openTab(EVENTS);
        assertTrue(fragment(main, R.id.activity_main_fragment_container) instanceof EventsFragment);
        WebView webView = tab.findViewById(R.id.fragment_events_webview);
        ShadowWebView shadow = shadowOf(webView);

        // The tab loads its page as soon as it opens, showing the Loading child and keeping the
        // web view gone until the page finishes.
        assertEquals("https://www.events-academy.example/termine", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, tab.findViewWithTag("Loading").getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // The page finish is simulated by calling the client's onPageFinished directly, and idle
        // lets the state switch run.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        idle();
        assertEquals(View.VISIBLE, webView.getVisibility());
        // Once the page has finished, a script hiding the page footer must have been run, compared
        // by its exact text.
        assertEquals("document.querySelector('.l-footer-wrapper').style.display = 'none'", shadow.getLastEvaluatedJavascript());

        // Back goes to the web view's history while it can go back; once it can't, the press falls
        // through and finishes the main activity, and the count staying at 1 shows goBack was
        // skipped.
        shadow.setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadow.setCanGoBack(false);
        main.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(main.isFinishing());
    }

    /**
     * Starts the app past the welcome tour and selects the given bottom navigation tab.
     */
    private View openTab(int position) {
        // Marking the tour as seen before launch makes the app open on the main screen.
        AppSettings.get().hasSeenWelcomeTour.set(true);
        main = launchApp();
        ((AHBottomNavigation) main.findViewById(R.id.activity_main_bottom_navigation)).setCurrentItem(position);
        idle();
        return main.findViewById(R.id.activity_main_fragment_container);
    }

    /**
     * Detail activities host their fragment in activity_container, unlike the main screen's
     * activity_main_fragment_container.
     */
    private static Object fragment(Activity activity) {
        return fragment(activity, R.id.activity_container);
    }

    private static Object fragment(Activity activity, int containerId) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Matches by prefix because a paragraph of several lines starts with its first line, and
     * throws rather than returning null so the failure names the missing text.
     */
    private static TextView paragraphWith(ViewGroup markdown, String start) {
        for (int i = 0; i < markdown.getChildCount(); i++) {
            View child = markdown.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(start)) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no paragraph starting with " + start);
    }

    /**
     * Returns the text under the first StyleSpan with the given style, or null when there is none.
     */
    private static String styled(Spanned text, int style) {
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == style) {
                return spanned(text, span);
            }
        }
        return null;
    }

    private static String spanned(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
