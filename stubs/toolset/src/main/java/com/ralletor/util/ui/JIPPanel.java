// Stand-in for the Toolset host's JIPPanel (com.ralletor.util.ui): four number fields for an IPv4 address.
package com.ralletor.util.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * An IPv4 address entry: four fields taking up to three digits (0-255) each; typing '.' moves to the next field.
 */
public class JIPPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JTextField[] fields = new JTextField[4];
	private final KeyListener dotKeyListener = new KeyAdapter()
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
			if (e.getKeyChar() == '.')
			{
				e.consume();
				((JTextField) e.getSource()).transferFocus();
			}
		}
	};

	/**
	 * Creates an empty address entry.
	 */
	public JIPPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		for (int i = 0; i < fields.length; i++)
		{
			if (i > 0)
			{
				add(new JLabel("."));
			}
			fields[i] = new JTextField(3);
			fields[i].setHorizontalAlignment(JTextField.CENTER);
			((AbstractDocument) fields[i].getDocument()).setDocumentFilter(new ByteFilter());
			fields[i].addKeyListener(dotKeyListener);
			add(fields[i]);
		}
	}

	/**
	 * Shows an address.
	 *
	 * @param ip a dotted IPv4 address
	 * @return true if it was a valid IPv4 address; otherwise the fields are cleared and false is returned
	 */
	public boolean setIP(String ip)
	{
		String[] parts = ip == null ? new String[0] : ip.trim().split("\\.", -1);
		boolean valid = parts.length == 4;
		for (int i = 0; valid && i < 4; i++)
		{
			valid = parts[i].matches("\\d{1,3}") && Integer.parseInt(parts[i]) <= 255;
		}
		for (int i = 0; i < 4; i++)
		{
			fields[i].setText(valid ? String.valueOf(Integer.parseInt(parts[i])) : "");
		}
		return valid;
	}

	/**
	 * @return the dotted address, or "" unless all four fields are filled
	 */
	public String getIP()
	{
		StringBuilder ip = new StringBuilder();
		for (int i = 0; i < 4; i++)
		{
			String part = fields[i].getText().trim();
			if (part.isEmpty())
			{
				return "";
			}
			ip.append(i > 0 ? "." : "").append(part);
		}
		return ip.toString();
	}

	/**
	 * @param editable true to let the user edit the address
	 */
	public void setEditable(boolean editable)
	{
		for (JTextField field : fields)
		{
			field.setEditable(editable);
		}
	}

	/**
	 * Enables the four fields too.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (JTextField field : fields)
		{
			field.setEnabled(enabled);
		}
	}

	/**
	 * @param alignment the horizontal alignment of the numbers in their fields (SwingConstants)
	 */
	public void setAlignment(int alignment)
	{
		for (JTextField field : fields)
		{
			field.setHorizontalAlignment(alignment);
		}
	}

	/**
	 * Gives the entry a fixed size.
	 *
	 * @param size the size
	 */
	public void adjustSize(Dimension size)
	{
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		revalidate();
	}

	/**
	 * Removes the key listeners of the fields.
	 */
	public void cleanUp()
	{
		for (JTextField field : fields)
		{
			field.removeKeyListener(dotKeyListener);
		}
	}

	/** Lets a field hold only a number of up to three digits not above 255. */
	private static final class ByteFilter extends DocumentFilter
	{
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
		{
			replace(fb, offset, 0, text, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException
		{
			String old = fb.getDocument().getText(0, fb.getDocument().getLength());
			String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
			if (result.isEmpty() || (result.matches("\\d{1,3}") && Integer.parseInt(result) <= 255))
			{
				fb.replace(offset, length, text, attrs);
			}
		}
	}
}
