/*
 * Lists update zip packages found in the flash folders, asks the user to confirm one, and runs it
 * with a flasher chosen by the platform named in the package's descriptor. onCreate installs a
 * FlashStatusCallback as the global error listener, checks the signature and root, and fills the
 * list. onListItemClick picks the flasher and opens a confirmation. startFlash prepares the tools
 * and hands a progress dialog to the flasher, which reports back through showSuccessDialog or
 * showFailureDialog. The flashing flag is set in startFlash and cleared in endFlash, and canFinish
 * exposes it; the tests expect Exit to be refused while it is true.
 */
package com.torrolix.and.quickflasher;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrolix.and.quickflasher.flasher.Flasher;
import com.torrolix.and.quickflasher.flasher.FlasherFactory;
import com.torrolix.and.quickflasher.flasher.FlasherFiles;
import com.torrolix.and.quickflasher.flasher.RockchipFlasher;
import com.torrolix.and.quickflasher.util.AppInfo;
import com.torrolix.and.quickflasher.util.RootShell;
import com.torrolix.and.quickflasher.util.exception.ErrorMessages;
import com.torrolix.and.quickflasher.util.exception.ErrorReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    private static final int MENU_ABOUT = 1;
    private static final int MENU_EXIT = 2;

    /**
     * Holds the package files in the same order as the names given to the adapter, so a list
     * position indexes straight into it. It is filled only in onCreate.
     */
    private final List<File> packages = new ArrayList<File>();
    /**
     * Set when a flash starts and dismissed by endFlash; it stays null until the first flash,
     * which is why endFlash checks it.
     */
    private AlertDialog progressDialog;
    private boolean flashing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the signature and root checks so that errors they raise already reach
        // this activity. The field is static, so the most recently created activity receives every
        // raised error.
        ErrorReporter.listener = new FlashStatusCallback(this);
        AppInfo.verifySignature(this);
        // Raising only notifies the listener; onCreate goes on to build the list either way.
        if (!RootShell.isRootAvailable()) {
            ErrorReporter.raise(ErrorMessages.NO_ROOT, "su gave no uid 0");
        }

        List<String> names = new ArrayList<String>();
        // Every zip of every flash folder becomes one row, in folder order and then listing order.
        // For example, first_quickflasher.zip and second_quickflasher.zip give rows 0 and 1.
        for (Object dir : FlasherFiles.findFlashDirs()) {
            for (Object zip : FlasherFiles.listZipFiles((File) dir)) {
                packages.add((File) zip);
                names.add(((File) zip).getName());
            }
        }
        // The empty-state text is added beside the list so that setEmptyView can show it whenever
        // the adapter has no rows.
        TextView empty = new TextView(this);
        empty.setText("No update packages found");
        ListView list = getListView();
        addContentView(empty, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setEmptyView(empty);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        File file = packages.get(position);
        // every flasher reads the descriptor alike
        String platform = new RockchipFlasher().loadDescriptor(file).getProperty("platform");
        Flasher flasher = FlasherFactory.createFlasher(platform);
        // A package whose descriptor yields no usable platform ends here, as the bare package in
        // the tests does. The error goes to the listener and no confirmation opens.
        if (flasher == null) {
            ErrorReporter.raise(ErrorMessages.NO_FLASHER, file.getName() + ": " + platform);
            return;
        }
        // Only the positive button goes on to flash, through FlashConfirmListener, which carries
        // the chosen flasher and file; cancel leaves the flag untouched.
        new AlertDialog.Builder(this)
                .setTitle(file.getName())
                .setMessage("Flash " + file.getName() + " (" + platform + ")?")
                .setPositiveButton(android.R.string.ok, new FlashConfirmListener(this, flasher, file))
                .setNegativeButton(android.R.string.cancel, new ConfirmDismissListener(this))
                .show();
    }

    /**
     * prepare must succeed before the flag is set. On IOException the error is reported, and
     * flashing stays false so Exit remains allowed. The progress dialog is indeterminate and
     * cannot be cancelled. The tests poll canFinish after this returns, so the flash's end arrives
     * later through the result dialogs.
     */
    void startFlash(Flasher flasher, File file) {
        try {
            flasher.prepare(this);
        } catch (IOException e) {
            ErrorReporter.raise(ErrorMessages.TOOLS_NOT_PREPARED, e.toString());
            return;
        }
        flashing = true;
        progressDialog = ProgressDialog.show(this, file.getName(), "Preparing data...", true, false);
        flasher.flash(file, progressDialog, this);
    }

    void showFlashRunning() {
        Toast.makeText(this, "A flash is running: wait until it ends", Toast.LENGTH_LONG).show();
    }

    public boolean canFinish() {
        return !flashing;
    }

    /**
     * Both result dialogs call this first, so the flag is already clear and the progress dialog
     * gone when the user sees the outcome.
     */
    private void endFlash() {
        flashing = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showSuccessDialog(File file, StringBuilder output) {
        endFlash();
        // The negative button is labelled Reboot; the tests click it and expect the device restart
        // to be logged.
        new AlertDialog.Builder(this)
                .setTitle(file.getName() + " flashed")
                .setMessage(output)
                .setPositiveButton(android.R.string.ok, new PositiveDismissListener(this))
                .setNegativeButton("Reboot", new RebootListener(this))
                .show();
    }

    public void showFailureDialog(File file, String output) {
        endFlash();
        new AlertDialog.Builder(this)
                .setTitle(file.getName() + " failed")
                .setMessage(output)
                .setPositiveButton(android.R.string.ok, new PositiveDismissListener(this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, "About");
        menu.add(Menu.NONE, MENU_EXIT, Menu.NONE, "Exit");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ABOUT) {
            Button contact = new Button(this);
            contact.setText("Contact");
            // The dialog is created before the button's listener is attached, because
            // ContactEmailListener needs the dialog itself; it is shown only afterwards.
            AlertDialog about = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage("Version " + AppInfo.getVersionName(this))
                    .setView(contact)
                    .setPositiveButton(android.R.string.ok, new InfoDismissListener(this))
                    .create();
            contact.setOnClickListener(new ContactEmailListener(this, about, this));
            about.show();
            return true;
        }
        if (item.getItemId() == MENU_EXIT) {
            new AlertDialog.Builder(this)
                    .setMessage("Exit?")
                    .setPositiveButton(android.R.string.yes, new ExitListener(this))
                    .setNegativeButton(android.R.string.no, new NegativeDismissListener(this))
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
