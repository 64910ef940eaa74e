/*
 * Lets the user pick an audio file, name it, preview it and add it to the alarm sound menu passed
 * in at construction. The menu's action opens it through showDialog, which clears the fields and
 * disables Play and Add. Browse runs the file chooser, refuses a file whose URL the menu already
 * holds, and derives a name the menu does not yet use. It then stores the new sound in the sound
 * field. Play and Add act on that field only after a successful Browse enables them. Add hands the
 * sound to the menu and to the stored preferences, then hides the modal dialog.
 */
package kjk.FarmReport.AlarmSounds;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.util.Utilities;

// ========================================================
// Dialog to add a new sound to the Alarm Sounds menu
// ========================================================

public class AddAlarmSoundDialog extends JDialog
{
	/**
	 * Extensions offered by the chooser's only filter, which matches them regardless of letter
	 * case.
	 */
	private static final String[] AUDIO_FILE_EXTENSIONS = { "au", "wav", "aif", "aiff", "mid", "rmi" };

	/**
	 * Standalone launcher with no menu attached; closing the window ends the process instead of
	 * just hiding the dialog.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					AddAlarmSoundDialog dialog = new AddAlarmSoundDialog(null);
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */

	protected AddAlarmSoundDialog(AlarmSoundMenu alarmSoundMenu) {
		// Kept for the duplicate and name checks during Browse and for adding the finished sound.
		this.alarmSoundMenu = alarmSoundMenu;

		setTitle("Add Alarm Sound");
		// Modal, so setVisible(true) in showDialog blocks the caller until Add, Cancel or the
		// close box hides the dialog again.
		setModal(true);
		setIconImage(Images.getFarmReportIconImage());
		setResizable(false);

		getContentPane().add(setupMainPanel());
		// Must come after setupMainPanel, which is where addButton is created; Enter then triggers
		// Add whenever it is enabled.
		getRootPane().setDefaultButton(addButton);

		// Closing the window takes the same path as Cancel, so the dialog is only hidden and the
		// same instance can be shown again.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				do_cancelButton_actionPerformed();
			}
		});

		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Called for each reopening; the last chosen sound stays in the sound field, but Play and Add
	 * remain disabled until a new Browse succeeds.
	 */
	protected void showDialog() {
		enableElements(false);
		urlTextField.setText(null);
		nameTextField.setText(null);
		setVisible(true);
	}

	/**
	 * Play and Add share one state because both need the sound that Browse stored.
	 */
	private void enableElements(boolean enable) {
		playButton.setEnabled(enable);
		addButton.setEnabled(enable);
	}

	private JPanel setupMainPanel() {
		JPanel panel = new JPanel();
		GridBagLayout gbl_panel = new GridBagLayout();
		panel.setLayout(gbl_panel);
		GridBagConstraints gbc_AlarmSoundPanel = new GridBagConstraints();
		gbc_AlarmSoundPanel.insets = new Insets(10, 10, 5, 10);
		gbc_AlarmSoundPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_AlarmSoundPanel.gridx = 0;
		gbc_AlarmSoundPanel.gridy = 0;
		panel.add(setupAlarmSoundPanel(), gbc_AlarmSoundPanel);

		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_buttonPanel.insets = new Insets(5, 5, 10, 0);
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 1;
		panel.add(setupButtonPanel(), gbc_buttonPanel);

		return panel;
	}

	private JPanel setupAlarmSoundPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Alarm Sound", TitledBorder.LEADING,
				TitledBorder.DEFAULT_JUSTIFICATION, null, null));
		GridBagLayout gridBagLayout = new GridBagLayout();
		panel.setLayout(gridBagLayout);

		JLabel urlLabel = new JLabel("File:");
		GridBagConstraints gbc_urlLabel = new GridBagConstraints();
		gbc_urlLabel.insets = new Insets(5, 5, 0, 5);
		gbc_urlLabel.anchor = GridBagConstraints.WEST;
		gbc_urlLabel.gridx = 0;
		gbc_urlLabel.gridy = 0;
		panel.add(urlLabel, gbc_urlLabel);

		urlTextField = new JTextField("Click 'Browse' to select an audio file");
		// Read-only; only Browse fills it, with the path part of the chosen file's URL.
		urlTextField.setEditable(false);
		urlTextField.setColumns(30);
		GridBagConstraints gbc_urlTextField = new GridBagConstraints();
		gbc_urlTextField.insets = new Insets(5, 5, 0, 5);
		gbc_urlTextField.gridx = 1;
		gbc_urlTextField.gridy = 0;
		panel.add(urlTextField, gbc_urlTextField);

		JButton browseButton = new JButton("Browse");
		browseButton.setToolTipText("Select an audio file");
		GridBagConstraints gbc_browseButton = new GridBagConstraints();
		gbc_browseButton.insets = new Insets(5, 5, 0, 5);
		gbc_browseButton.gridx = 2;
		gbc_browseButton.gridy = 0;
		panel.add(browseButton, gbc_browseButton);
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_browseButton_actionPerformed(e);
			}
		});

		JLabel nameLabel = new JLabel("Name:");
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.insets = new Insets(5, 5, 0, 5);
		gbc_nameLabel.anchor = GridBagConstraints.WEST;
		gbc_nameLabel.gridx = 0;
		gbc_nameLabel.gridy = 1;
		panel.add(nameLabel, gbc_nameLabel);

		nameTextField = new JTextField();
		// Also read-only, so the name shown is always the one produced by createUniqueName.
		nameTextField.setEditable(false);
		nameTextField.setColumns(15);
		GridBagConstraints gbc_nameTextField = new GridBagConstraints();
		gbc_nameTextField.insets = new Insets(5, 5, 0, 5);
		gbc_nameTextField.anchor = GridBagConstraints.WEST;
		gbc_nameTextField.gridx = 1;
		gbc_nameTextField.gridy = 1;
		panel.add(nameTextField, gbc_nameTextField);

		playButton = new JButton("Play");
		playButton.setToolTipText("Play the audio file");
		GridBagConstraints gbc_playButton = new GridBagConstraints();
		gbc_playButton.insets = new Insets(5, 0, 5, 0);
		gbc_playButton.gridx = 2;
		gbc_playButton.gridy = 1;
		panel.add(playButton, gbc_playButton);
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_playButton_actionPerformed();
			}
		});

		return panel;
	}

	private JPanel setupButtonPanel() {
		JPanel panel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[3];
		panel.setLayout(gridBagLayout);

		addButton = new JButton("Add Alarm Sound");
		addButton.setToolTipText("Add to the list of alarm sounds");
		GridBagConstraints gbc_addButton = new GridBagConstraints();
		gbc_addButton.insets = new Insets(5, 5, 5, 5);
		gbc_addButton.anchor = GridBagConstraints.EAST;
		gbc_addButton.gridy = 0;
		gbc_addButton.gridx = 0;
		panel.add(addButton, gbc_addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_addButton_actionPerformed();
			}
		});

		JButton cancelButton = new JButton("Cancel");
		GridBagConstraints gbcCancelButton = new GridBagConstraints();
		gbcCancelButton.insets = new Insets(5, 5, 5, 5);
		gbcCancelButton.gridy = 0;
		gbcCancelButton.gridx = 1;
		panel.add(cancelButton, gbcCancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_cancelButton_actionPerformed();
			}
		});

		return panel;
	}

	private JFileChooser createFileChooser() {
		// Starts in the Music folder under the user's home directory, built with the platform's
		// separator.
		String musicDirectory = System.getProperty("user.home") + System.getProperty("file.separator") + "Music";
		JFileChooser fileChooser = new JFileChooser(musicDirectory);
		// Without the accept-all choice only the audio filter remains, so other files are not
		// listed.
		fileChooser.setAcceptAllFileFilterUsed(false);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Audio Files", AUDIO_FILE_EXTENSIONS);
		fileChooser.setFileFilter(filter);
		return fileChooser;
	}

	private void do_browseButton_actionPerformed(ActionEvent e) {
		// Built on first use and reused, so later Browse clicks reopen in the folder last visited.
		if (fileChooser == null)
			fileChooser = createFileChooser();
		int result = fileChooser.showDialog(Utilities.getWindow(e), "Select");
		File soundFile = fileChooser.getSelectedFile();
		// On Cancel or error nothing changes, and a sound chosen earlier stays in place with its
		// buttons enabled.
		if (result == JFileChooser.APPROVE_OPTION) {
			URL url;
			try {
				// Going through toURI escapes characters such as spaces in the path; if conversion
				// fails, the error is shown and the dialog is left as it was.
				url = soundFile.toURI().toURL();
			}
			catch (MalformedURLException ex) {
				LogFile.displayError(ex);
				return;
			}
			// The menu returns the name of an existing item with the same URL; such a file is
			// refused and the fields keep what they held.
			String matchedName = alarmSoundMenu.findUrl(url);
			if (matchedName != null) {
				JOptionPane.showMessageDialog(null, "The Alarm Sound menu already contains this sound (" + matchedName
						+ ").", "Duplicate Sound", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Example: for a file named bell.wav the proposed name is bell, or bell_1 if bell is
			// already taken.
			String soundName = createUniqueName(soundFile.getName());
			sound = new CustomSound(soundName, url);
			urlTextField.setText(url.getPath());
			nameTextField.setText(soundName);
			enableElements(true);
		}
	}

	/**
	 * Strips the last extension, then appends _1, _2 and so on until the menu reports no clash.
	 * Example: song.mp3.wav gives song.mp3; if song.mp3 and song.mp3_1 are both taken, the result
	 * is song.mp3_2.
	 */
	private String createUniqueName(String baseName) {
		// Start by using the real base name...

		int dotPos = baseName.lastIndexOf(".");
		// Requiring dotPos > 0 keeps a name that starts with its only dot, such as .wav, whole
		// instead of leaving it empty.
		if (dotPos > 0)
			baseName = baseName.substring(0, dotPos);
		String uniqueName = baseName;

		// Find a NEW name if necessary...

		int i = 1;
		while (alarmSoundMenu.isNameCollision(uniqueName)) {
			// Reset to the base on each pass so the suffixes replace one another rather than
			// piling up as name_1_2.
			uniqueName = baseName;
			uniqueName += "_" + i++;
		}

		return uniqueName;
	}

	private void do_playButton_actionPerformed() {
		// sound is set here, because Play is enabled only after Browse has stored one.
		sound.play();
	}

	private void do_addButton_actionPerformed() {
		// The menu inserts and clicks the new item first; the sound is then written to the
		// preferences, which addCustomSounds reads when a menu is built.
		alarmSoundMenu.addSound(sound);
		UserPreferences.putPreferenceAlarmSound(sound);
		setVisible(false);
	}

	private void do_cancelButton_actionPerformed() {
		setVisible(false);
	}

	//
	// Data...
	//

	private AlarmSoundMenu alarmSoundMenu;
	/**
	 * Created lazily by the first Browse.
	 */
	private JFileChooser fileChooser;
	private JButton playButton;
	private JButton addButton;
	private JTextField nameTextField;
	private JTextField urlTextField;
	/**
	 * Sound built by the last successful Browse; read by Play and Add.
	 */
	private Sound sound;

}
