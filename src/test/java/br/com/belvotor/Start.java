/*
 * Starts the server and providers, builds MainActivity through create, start and resume, and
 * prints each visible, non-empty text under its window in screen order, one per line.
 */
package br.com.belvotor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as its users see it: the launcher activity in its host (Robolectric), with the
 * backend stand-in running, printing what the screen shows. Run by: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.startApp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
