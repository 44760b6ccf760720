/*
 * Exercises LoginUI and TestLogUI through their real components on the Swing event thread, then
 * checks their effects by reading security.log from the working directory. Helpers find components
 * depth-first by type and text, set field text, click buttons and poll until a condition holds.
 * Each test shows one window, acts on it, and compares the log's line count or last lines before
 * and after. An @After step disposes every window so none leaks into the next test's lookups.
 */
package Testing;

import GUI.LoginUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/** Drives the real windows as a user does; security.log is read in the working directory. */
public class WindowsTest {

    @After
    public void closeAll() throws Exception {
        // Disposing all windows, not just the one a test opened, stops windows opened by the code
        // under test, such as TestLogUI after a login, from being returned by showing() in later
        // tests.
        for (final Window w : Window.getWindows()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
    }

    @Test(timeout = 20000)
    public void writesEntriesAndShowsProgress() throws Exception {
        TestLogUI ui = show(new TestLogUI());
        AtomicBoolean offEventThread = new AtomicBoolean();
        // The listeners record whether any property change on the progress label or the Test
        // button happens off the event thread; compareAndSet from false keeps the flag true once
        // it has been set.
        for (Component c : new Component[] {find(ui, JLabel.class, "Current Log: 0"),
                find(ui, JButton.class, "Test")}) {
            c.addPropertyChangeListener(
                    e -> offEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));
        }
        type(ui, "3");
        click(ui, "Test");
        waitFor(() -> find(ui, JButton.class, "Test").isEnabled());
        assertFalse("Swing changed off the event thread", offEventThread.get());
        List<String> log = log();
        // The last three log lines must be the numbered entries in order; for input 3 they end "1
        // of 3", "2 of 3" and "3 of 3".
        assertTrue(log.get(log.size() - 3).endsWith(" This is a test. 1 of 3"));
        assertTrue(log.get(log.size() - 2).endsWith(" This is a test. 2 of 3"));
        assertTrue(log.get(log.size() - 1).endsWith(" This is a test. 3 of 3"));
        assertNotNull(find(ui, JLabel.class, "Current Log: 3"));
        assertNotNull(find(ui, JLabel.class, "100%"));
    }

    @Test(timeout = 20000)
    public void badOrZeroInputWritesNothing() throws Exception {
        TestLogUI ui = show(new TestLogUI());
        int before = log().size();
        type(ui, "abc");
        try {
            // click unwraps the exception from the event thread, so the parse failure on "abc"
            // reaches this catch as a NumberFormatException.
            click(ui, "Test");
            fail("expected NumberFormatException");
        } catch (NumberFormatException expected) {
        }
        assertTrue(find(ui, JButton.class, "Test").isEnabled());
        type(ui, "0");
        click(ui, "Test");
        waitFor(() -> find(ui, JButton.class, "Test").isEnabled());
        assertTrue(find(ui, JTextField.class, null).isEditable());
        assertEquals(before, log().size());
    }

    @Test(timeout = 20000)
    public void loginOpensTestWindowAndBlankNameIsRefused() throws Exception {
        LoginUI login = show(new LoginUI());
        int before = log().size();
        type(login, "  ");
        // invokeLater is used instead of click because the message dialog is modal and would block
        // invokeAndWait until it closed; the test waits for the dialog and then disposes it
        // itself.
        SwingUtilities.invokeLater(() -> find(login, JButton.class, "Login").doClick());
        waitFor(() -> showing(JDialog.class) != null);
        SwingUtilities.invokeAndWait(() -> showing(JDialog.class).dispose());
        assertNull(showing(TestLogUI.class));
        assertTrue(login.isShowing());
        assertEquals(before, log().size());

        type(login, "alice");
        click(login, "Login");
        List<String> log = log();
        assertTrue(log.get(log.size() - 1).endsWith(" Login: alice"));
        assertNotNull(showing(TestLogUI.class));
        assertFalse(login.isDisplayable());
    }

    @Test(timeout = 20000)
    public void exitReturnsToLogin() throws Exception {
        TestLogUI ui = show(new TestLogUI());
        click(ui, "Exit to Login");
        assertNotNull(showing(LoginUI.class));
        assertFalse(ui.isDisplayable());
    }

    private static <T extends Window> T show(T w) throws Exception {
        SwingUtilities.invokeAndWait(() -> w.setVisible(true));
        return w;
    }

    private static void type(Container c, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(c, JTextField.class, null).setText(text));
    }

    /** Clicks on the event thread and rethrows what the click threw. */
    private static void click(Container c, String text) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> find(c, JButton.class, text).doClick());
        } catch (java.lang.reflect.InvocationTargetException e) {
            // invokeAndWait wraps whatever the task threw in an InvocationTargetException;
            // rethrowing the cause lets tests catch its real type.
            throw (Exception) e.getCause();
        }
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // A null text matches the first component of the given type; otherwise the text is
            // read from a JLabel, or else from a JButton. The search goes depth-first in child
            // order.
            if (type.isInstance(child) && (text == null || text.equals(
                    child instanceof JLabel ? ((JLabel) child).getText() : ((JButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms with no limit of its own; the test's 20-second timeout ends a wait
        // that never succeeds.
        while (!done.call()) {
            Thread.sleep(20);
        }
    }

    private static List<String> log() throws Exception {
        File f = new File("security.log");
        // A missing file counts as empty, so a line count taken before the first write starts at
        // 0.
        return f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>();
    }
}
