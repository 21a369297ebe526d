package obtera;

import javax.swing.JSpinner;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Lets into a text field only text that leaves it empty or holds a whole number from min to max,
 * and puts each number it lets in into the spinner, whose change listeners send it on. Other text
 * is refused and the field keeps what it had.
 */
public class IntegerEntryRangeFilter extends DocumentFilter {

    private final int min;
    private final int max;
    private final JSpinner spinner;

    public IntegerEntryRangeFilter(int min, int max, JSpinner spinner) {
        this.min = min;
        this.max = max;
        this.spinner = spinner;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        replace(fb, offset, length, "", null);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        Document doc = fb.getDocument();
        String current = doc.getText(0, doc.getLength());
        String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
        if (result.isEmpty()) {
            fb.replace(offset, length, text, attrs);
            return;
        }
        // Nine digits at the most, so the number fits an int.
        if (!result.matches("-?\\d{1,9}")) {
            return;
        }
        int value = Integer.parseInt(result);
        if (value < min || value > max) {
            return;
        }
        fb.replace(offset, length, text, attrs);
        // The spinner writes the number back into its text field and puts the caret at the start,
        // so the caret goes back after what was typed.
        int caret = offset + (text == null ? 0 : text.length());
        spinner.setValue(value);
        JTextComponent field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        if (field.getDocument() == doc) {
            field.setCaretPosition(Math.min(caret, doc.getLength()));
        }
    }
}
