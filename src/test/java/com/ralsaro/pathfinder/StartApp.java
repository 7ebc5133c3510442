/*
 * Builds the launcher activity with Robolectric's setup(), which runs it through create, start and
 * resume. It then prints the server replacement's URL, the first screen's class, and each visible
 * view that has an id, with its resource entry name and, for a TextView, its text.
 */
package com.ralsaro.pathfinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start: the launcher as Android starts it, against the server's replacement. */
public class StartApp extends ServerTest {

    @Test
    public void start() {
        BasicCampActivity activity = Robolectric.buildActivity(BasicCampActivity.class).setup().get();
        System.out.println("Server replacement at " + server.url());
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE returns before the recursion, so
     * its whole subtree is skipped. A visible view without an id prints nothing, but its children
     * are still walked.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            try {
                System.out.println(indent + view.getClass().getSimpleName() + " "
                        + view.getResources().getResourceEntryName(view.getId()) + text);
            } catch (RuntimeException e) {
                // a view of the platform's own frame, without a name
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so the printout is a flat list in tree order
                // rather than an indented tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
