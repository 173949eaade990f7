/*
 * Collects a correction request (the name and symbol inputs, three detail inputs and chosen files)
 * and posts it as a multipart form to a fixed HTTPS endpoint, then shows the server's verdict in a
 * dialog. Files are picked through the system chooser after a runtime storage check, size-checked
 * in onActivityResult, kept in the attachments list and mirrored into fixed rows by
 * refreshAttachmentRows, which the add and remove paths call. Sending runs validateInputs, then
 * SubmitCorrectionTask, which uploads off the UI thread and on success resets the form through the
 * same onClick branch as the Reset control. Separately, a RecyclerView of Group rows is edited
 * through a dialog whose mode (101 add, 102 edit) and the shared selectedIndex decide which entry
 * it writes.
 */
package net.velrivex.pis.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.CorrectionAdapter;
import net.velrivex.pis.files.FilePathUtils;
import net.velrivex.pis.files.MultipartRequest;
import net.velrivex.pis.files.UriUtils;
import net.velrivex.pis.model.Attachment;
import net.velrivex.pis.model.Group;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CorrectionActivity extends AppCompatActivity implements View.OnClickListener, CorrectionAdapter.CorrectionListener {

    public TextView editButton;
    public TextView deleteButton;
    /**
     * Rows shown by presenter; the edit dialog reads entries back from this list by selectedIndex,
     * so it has to remain the same list object the adapter was built with in onCreate.
     */
    List<Group> corrections;
    /**
     * Files chosen for the submission, in display order: attachment i appears in row i+1. Send
     * puts this list object itself into the Group it uploads.
     */
    List<Attachment> attachments;
    Context appContext;
    EditText nameInput;
    EditText symbolInput;
    TextView newRowButton;
    EditText dialogBibaranInput;
    EditText dialogPisInput;
    EditText bastabikInput;
    Button sendButton;
    public TextView addAttachmentButton;
    /**
     * Five fixed attachment rows, filled by list index in refreshAttachmentRows, while the add
     * control stops at three files.
     */
    public LinearLayout attachmentLayoutOne;
    public LinearLayout attachmentLayoutTwo;
    public LinearLayout attachmentLayoutThree;
    public LinearLayout attachmentLayoutFour;
    public LinearLayout attachmentLayoutFive;
    public TextView attachmentNameOne;
    public TextView attachmentNameTwo;
    public TextView attachmentNameThree;
    public TextView attachmentNameFour;
    public TextView attachmentNameFive;
    public TextView removeButtonOne;
    public TextView removeButtonTwo;
    public TextView removeButtonThree;
    public TextView removeButtonFour;
    public TextView removeButtonFive;
    /**
     * The Group the correction dialog writes into: a fresh Group for a new row, or in edit mode
     * the entry at selectedIndex.
     */
    Group currentCorrection;
    /**
     * Created once in onCreate and reused by every SubmitCorrectionTask; onDestroy dismisses it.
     */
    ProgressDialog progressDialog;
    CorrectionAdapter presenter;
    /**
     * Shared index: the edit callback stores the row being edited, while onAddAttachment stores
     * the next attachment slot, which onRequestPermissionsResult passes back when it retries the
     * chooser.
     */
    int selectedIndex = -1;
    boolean hasCorrection = false;
    boolean editing = false;
    boolean safGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Application context kept for toasts, network checks and file-info lookups.
        appContext = getApplicationContext();
        corrections = new ArrayList<>();
        attachments = new ArrayList<>();
        newRowButton = (TextView) findViewById(R.id.tvCorrectionNewRow);
        nameInput = (EditText) findViewById(R.id.etCorrectionName);
        symbolInput = (EditText) findViewById(R.id.etCorrectionSymbol);
        sendButton = (Button) findViewById(R.id.btnCorrectionSend);
        progressDialog = new ProgressDialog(CorrectionActivity.this, R.style.AppTheme_Dark_Dialog);
        // The adapter gets the shared corrections list and this activity as its
        // CorrectionListener, which is how onEditCorrection, onDeleteCorrection and
        // onAddAttachment are called.
        presenter = new CorrectionAdapter(corrections, this, this);
        RecyclerView correctionList = (RecyclerView) findViewById(R.id.rvCorrection);
        correctionList.setLayoutManager(new LinearLayoutManager(this));
        correctionList.setAdapter(presenter);
        newRowButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // These three inputs belong to the activity layout and feed Send; showCorrectionDialog
        // inflates its own inputs with the same ids, and those locals shadow these fields inside
        // that method.
        dialogBibaranInput = (EditText) findViewById(R.id.etDialogCorrectionBibaran);
        dialogPisInput = (EditText) findViewById(R.id.etDialogCorrectionPisBibaran);
        bastabikInput = (EditText) findViewById(R.id.etDialogCorrectionBastabikBibaran);

        //row item listeners and setters

        addAttachmentButton = (TextView) findViewById(R.id.tvRowCorrectionAddAttachment);
        editButton = (TextView) findViewById(R.id.tvRowCorrectionEdit);
        deleteButton = (TextView) findViewById(R.id.tvRowCorrectionDelete);
        attachmentLayoutOne = (LinearLayout) findViewById(R.id.correctionAttachmentOne);
        attachmentLayoutTwo = (LinearLayout) findViewById(R.id.correctionAttachmentTwo);
        attachmentLayoutThree = (LinearLayout) findViewById(R.id.correctionAttachmentThree);
        attachmentLayoutFour = (LinearLayout) findViewById(R.id.correctionAttachmentFour);
        attachmentLayoutFive = (LinearLayout) findViewById(R.id.correctionAttachmentFive);

        attachmentNameOne = (TextView) findViewById(R.id.tvRowCorrectionAttachmentOne);
        attachmentNameTwo = (TextView) findViewById(R.id.tvRowCorrectionAttachmentTwo);
        attachmentNameThree = (TextView) findViewById(R.id.tvRowCorrectionAttachmentThree);
        attachmentNameFour = (TextView) findViewById(R.id.tvRowCorrectionAttachmentFour);
        attachmentNameFive = (TextView) findViewById(R.id.tvRowCorrectionAttachmentFive);

        removeButtonOne = (TextView) findViewById(R.id.tvRowCorrectionRemoveOne);
        removeButtonTwo = (TextView) findViewById(R.id.tvRowCorrectionRemoveTwo);
        removeButtonThree = (TextView) findViewById(R.id.tvRowCorrectionRemoveThree);
        removeButtonFour = (TextView) findViewById(R.id.tvRowCorrectionRemoveFour);
        removeButtonFive = (TextView) findViewById(R.id.tvRowCorrectionRemoveFive);

        addAttachmentButton.setOnClickListener(this);
        // The row controls double as the form's own controls: editing is hidden and the delete
        // control becomes Reset, handled by the tvRowCorrectionDelete case in onClick.
        editButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        deleteButton.setText("Reset");

        // All rows start hidden; refreshAttachmentRows reveals one per attachment.
        attachmentLayoutOne.setVisibility(View.GONE);
        attachmentLayoutTwo.setVisibility(View.GONE);
        attachmentLayoutThree.setVisibility(View.GONE);
        attachmentLayoutFour.setVisibility(View.GONE);
        attachmentLayoutFive.setVisibility(View.GONE);

        removeButtonOne.setOnClickListener(this);
        removeButtonTwo.setOnClickListener(this);
        removeButtonThree.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tvCorrectionNewRow:
                // A fresh Group, so the add dialog (mode 101) never writes over an existing row;
                // it joins the list only when the dialog's Add passes validation.
                currentCorrection = new Group();
                showCorrectionDialog(getString(R.string.bibaran_new), 101);
                break;

            case R.id.btnCorrectionSend:
                // validateInputs flags the first empty field and returns false, so nothing is sent
                // until every field has text and at least one file is attached.
                if (validateInputs()) {
                    String correctionName = nameInput.getText().toString();
                    String pisNo = symbolInput.getText().toString();
                    if (AppUtils.isNetworkAvailable(appContext)) {
                        // All text is read here on the UI thread and handed to the task, because
                        // doInBackground must not touch views.
                        Group bibaranGroup = new Group();
                        bibaranGroup.setModifyInfo(dialogBibaranInput.getText().toString());
                        bibaranGroup.setPisInfo(dialogPisInput.getText().toString());
                        bibaranGroup.setActualInfo(bastabikInput.getText().toString());
                        bibaranGroup.setAttachments(attachments);
                        new SubmitCorrectionTask(bibaranGroup, correctionName, pisNo).execute();
                    } else {
                        AppUtils.showNetworkError(appContext);
                    }
                }
                break;

            case R.id.tvRowCorrectionDelete:
                // Clears the whole form; SubmitCorrectionTask.handleResponse also lands here after
                // a successful upload.
                nameInput.setText("");
                symbolInput.setText("");
                dialogBibaranInput.setText("");
                dialogPisInput.setText("");
                bastabikInput.setText("");
                // A new list is assigned instead of clearing the old one, so a Group already
                // holding the old list keeps its files.
                attachments = new ArrayList<>();
                attachmentLayoutOne.setVisibility(View.GONE);
                attachmentLayoutTwo.setVisibility(View.GONE);
                attachmentLayoutThree.setVisibility(View.GONE);
                break;

            case R.id.tvRowCorrectionAddAttachment:
                // Three files is the cap; the size passed on is the next free slot, e.g. with two
                // files attached onAddAttachment(2) is called.
                if (attachments.size() == 3) {
                    AppUtils.showMessage(appContext, "Sorry File Limit Reached");
                } else {
                    onAddAttachment(attachments.size());
                }
                break;

            case R.id.tvRowCorrectionRemoveOne:
                // Rows are matched by their displayed file name, so every attachment with that
                // name is removed, not just this row's.
                String removeFileNameOne = attachmentNameOne.getText().toString();
                removeAttachment(removeFileNameOne);
                break;

            case R.id.tvRowCorrectionRemoveTwo:
                String removeFileNameTwo = attachmentNameTwo.getText().toString();
                removeAttachment(removeFileNameTwo);
                break;

            case R.id.tvRowCorrectionRemoveThree:
                String removeFileNameThree = attachmentNameThree.getText().toString();
                removeAttachment(removeFileNameThree);
                break;

            case R.id.tvRowCorrectionRemoveFour:
                String removeFileNameFour = attachmentNameFour.getText().toString();
                removeAttachment(removeFileNameFour);
                break;

            case R.id.tvRowCorrectionRemoveFive:
                String removeFileNameFive = attachmentNameFive.getText().toString();
                removeAttachment(removeFileNameFive);
                break;
        }
    }

    /**
     * Fields are checked top to bottom in a nested chain: the first empty field (after trim) gets
     * an error and checking stops there, so later fields are not examined. E.g. name filled,
     * symbol blank: the name error is cleared, the symbol input is flagged, and the three detail
     * inputs are not looked at.
     */
    public boolean validateInputs() {
        boolean valid = false;

        if (nameInput.getText().toString().trim().isEmpty()) {
            nameInput.setError(getString(R.string.warn_empty));
        } else {
            nameInput.setError(null);
            if (symbolInput.getText().toString().trim().isEmpty()) {
                symbolInput.setError(getString(R.string.warn_empty));
            } else {
                symbolInput.setError(null);
                if (dialogBibaranInput.getText().toString().trim().isEmpty()) {
                    dialogBibaranInput.setError(getString(R.string.warn_empty));
                } else {
                    dialogBibaranInput.setError(null);
                    if (dialogPisInput.getText().toString().trim().isEmpty()) {
                        dialogPisInput.setError(getString(R.string.warn_empty));
                    } else {
                        dialogPisInput.setError(null);
                        if (bastabikInput.getText().toString().trim().isEmpty()) {
                            bastabikInput.setError(getString(R.string.warn_empty));
                        } else {
                            bastabikInput.setError(null);
                            // With all text present, at least one attachment is still required;
                            // only then does the method return true.
                            if (attachments.size() == 0) {
                                AppUtils.showMessage(appContext, "No documents attached");
                            } else {
                                valid = true;
                            }
                        }
                    }
                }
            }
        }

        return valid;
    }

    @Override
    public void onEditCorrection(Group group, int position) {
        currentCorrection = group;
        selectedIndex = position;
        // showCorrectionDialog replaces currentCorrection with corrections.get(selectedIndex), so
        // it is that list entry that gets edited.
        showCorrectionDialog(getString(R.string.bibaran_), 102);
    }

    @Override
    public void onDeleteCorrection(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete?")
                .setMessage("Are you sure you want to delete. It cannot be undone")
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.removeCorrection(position);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes every attachment whose name equals fileName, then redraws the rows. Example: with
     * [a.pdf, b.pdf, a.pdf], removing a.pdf leaves [b.pdf], shown in row one. A name with no match
     * leaves the list unchanged and just redraws.
     */
    public void removeAttachment(String fileName) {
        ListIterator<Attachment> iter = attachments.listIterator();
        while (iter.hasNext()) {
            if (iter.next().getName().equals(fileName)) {
                // Removing through the iterator keeps the walk valid; removing from the list
                // directly would make the next iter.next() throw ConcurrentModificationException.
                iter.remove();
            }
        }
        refreshAttachmentRows();
    }

    @Override
    public void onAddAttachment(int position) {
        // Saved so the retry after the permission prompt can pass the same slot back in.
        selectedIndex = position;
        boolean hasPermission = checkStoragePermission();
        if (hasPermission) {
            Intent intent = null;
            // Lollipop and up use ACTION_OPEN_DOCUMENT and KitKat uses ACTION_GET_CONTENT, both
            // with CATEGORY_OPENABLE under request code 42; older devices use a plain GET_CONTENT
            // under 101, which onActivityResult resolves with different path lookups.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                AppUtils.logDebug("Opening SAF for choosing file");
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            }  else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                AppUtils.logDebug("Opening SAF for choosing file");
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                Intent legacyIntent = new Intent(Intent.ACTION_GET_CONTENT);
                legacyIntent.setType("*/*");
                startActivityForResult(legacyIntent, 101);
            }
            // intent stays null on the pre-KitKat branch, which has already started its own
            // chooser.
            if (intent != null) {
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 42);
            }
        }
    }

    /**
     * structureMode 101 adds currentCorrection to the list; 102 first loads the entry at
     * selectedIndex into the dialog inputs and saves back to that index.
     */
    public void showCorrectionDialog(String title, final int structureMode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View getCorrectionDialogLayout = inflater.inflate(R.layout.dialog_new_correction, null);
        final EditText dialogBibaranInput = (EditText) getCorrectionDialogLayout.findViewById(R.id.etDialogCorrectionBibaran);
        final EditText dialogPisInput = (EditText) getCorrectionDialogLayout.findViewById(R.id.etDialogCorrectionPisBibaran);
        final EditText bastabikInput = (EditText) getCorrectionDialogLayout.findViewById(R.id.etDialogCorrectionBastabikBibaran);
        if (structureMode == 102) {
            currentCorrection = corrections.get(selectedIndex);
            dialogBibaranInput.setText(currentCorrection.getModifyInfo());
            dialogPisInput.setText(currentCorrection.getPisInfo());
            bastabikInput.setText(currentCorrection.getActualInfo());
        }
        builder.setView(getCorrectionDialogLayout)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the button only once the dialog is shown, so this has to follow
        // show(). A View listener set here replaces AlertDialog's own handling, which would
        // dismiss the dialog on any click, so the dialog stays open while fields are invalid.
        Button addCorrectionButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        addCorrectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same first-empty-field chain as validateInputs, but over the three dialog inputs
                // only.
                boolean valid = true;
                if (dialogBibaranInput.getText().toString().trim().isEmpty()) {
                    dialogBibaranInput.setError(getString(R.string.warn_empty));
                    valid = false;
                } else {
                    dialogBibaranInput.setError(null);
                    if (dialogPisInput.getText().toString().trim().isEmpty()) {
                        dialogPisInput.setError(getString(R.string.warn_empty));
                        valid = false;
                    } else {
                        dialogPisInput.setError(null);
                        if (bastabikInput.getText().toString().trim().isEmpty()) {
                            bastabikInput.setError(getString(R.string.warn_empty));
                            valid = false;
                        } else {
                            bastabikInput.setError(null);
                        }
                    }
                }
                if (valid) {
                    // In edit mode currentCorrection is the object held in the list, so these
                    // setters already change that entry before updateCorrection is called.
                    currentCorrection.setModifyInfo(dialogBibaranInput.getText().toString());
                    currentCorrection.setPisInfo(dialogPisInput.getText().toString());
                    currentCorrection.setActualInfo(bastabikInput.getText().toString());

                    if (structureMode == 101) {
                        presenter.addCorrection(currentCorrection);
                    } else if (structureMode == 102) {
                        // editing a correction
                        presenter.updateCorrection(selectedIndex, currentCorrection);
                    }
                    // Reached only when all three inputs have text; an invalid Add leaves the
                    // dialog open with the error shown.
                    dialog.dismiss();
                }
            }
        });
    }

    //Saf intent
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleSafIntent(Intent resultIntent) {
        // Reached for request code 103 on Lollipop and up; takes a persistable read and write
        // grant on the returned document URI, so access to it is kept across device restarts.
        Uri mUri = resultIntent.getData();
        AppUtils.logDebug("SAF Path = " + mUri.getPath());
        safGranted = true;
        android.support.v4.provider.DocumentFile.fromSingleUri(this, mUri);

        grantUriPermission(
                getPackageName(), mUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getContentResolver().takePersistableUriPermission(mUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    }

    /**
     * Returns true when both storage permissions are held or the device is below API 23. Otherwise
     * it shows a message, requests both under code 104 and returns false, so the caller does
     * nothing until onRequestPermissionsResult reports back.
     */
    public boolean checkStoragePermission() {
        boolean allowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                allowed = false;
                AppUtils.showMessage(getApplicationContext(), "You must allow CSP to access photos, media, and files" +
                        " on your device to add attachments");
                AppUtils.logDebug("Permission is revoked");
                // The request lists read then write; onRequestPermissionsResult relies on this
                // order when it checks grantResults[0] and grantResults[1].
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        104);
            }
        }
        if (allowed) { //permission is automatically granted on sdk<23 upon installation
            AppUtils.logDebug("Permission is granted");
        }
        return allowed;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both results have to be granted. A prompt interrupted before the user answers yields an
        // empty array, which fails the length check and falls to the denied branch.
        if (grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            AppUtils.logDebug("Permission: "+permissions[0]+ "was "+grantResults[0]);
            onAddAttachment(selectedIndex);
        } else {
            AppUtils.logDebug("Permission denied to read external storage");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 103 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handleSafIntent(data);
            }
        } else if (requestCode == 42) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = data.getData();
                    // The resolved file path is what the Attachment stores, because uploadForm
                    // opens each file with new File(path).
                    String filePath = FilePathUtils.getPath(this, uri);
                    AppUtils.logDebug("Real path = " + filePath);
                    // fileProps[0] becomes the display name and fileProps[1] is read as the size
                    // in bytes, as text; "Unknown" or an empty size rejects the file.
                    String[] fileProps = FilePathUtils.getFileInfo(appContext, uri);
                    try {
                        if (!fileProps[1].equals("Unknown") && !fileProps[1].isEmpty()) {
                            // The limit is 10*1024*1024 = 10485760 bytes and inclusive: a file of
                            // exactly 10485760 bytes is accepted, one of 10485761 is refused. Size
                            // text that is not a number makes Long.valueOf throw, which the catch
                            // below handles.
                            if (Long.valueOf(fileProps[1]) <= (10*1024*1024)) {
                                Attachment attachment = new Attachment(fileProps[0], filePath, true);
                                attachments.add(attachment);
                                refreshAttachmentRows();
                            } else {
                                AppUtils.showMessage(this, "File Size should be less than 10 MB. Choose file again.");
                            }
                        } else {
                            AppUtils.showMessage(this, "Unknown File Selected.");
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e.toString());
                        AppUtils.showMessage(this, "Check your file again.");
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Uri uri = data.getData();
                    String filePath = FilePathUtils.getPathKitKat(this, uri);
                    AppUtils.logDebug("Real path = " + filePath);
                    String[] fileProps = FilePathUtils.getFileInfo(appContext, uri);
                    try {
                        if (!fileProps[1].equals("Unknown") && !fileProps[1].isEmpty()) {
                            if (Long.valueOf(fileProps[1]) <= (10*1024*1024)) {
                                Attachment attachment = new Attachment(fileProps[0], filePath, true);
                                attachments.add(attachment);
                                refreshAttachmentRows();
                            } else {
                                AppUtils.showMessage(this, "File Size should be less than 10 MB. Choose file again.");
                            }
                        } else {
                            AppUtils.showMessage(this, "Unknown File Selected.");
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e.toString());
                        AppUtils.showMessage(this, "Check your file again.");
                    }
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    String name = UriUtils.getFileName(appContext, uri);

                    AppUtils.logDebug("File path: " + path);
                    AppUtils.logDebug("File name: " + name);
                    attachments.add(new Attachment(name, path, true));
                } else {
                    Uri uri = data.getData();
                    // Below KitKat the path comes from FilePathUtils.getPath and the name from
                    // UriUtils; the file is added without a size check.
                    String path = FilePathUtils.getPath(this, uri);
                    String name = UriUtils.getFileName(appContext, uri);

                    AppUtils.logDebug("File path: " + path);
                    AppUtils.logDebug("File name: " + name);
                    attachments.add(new Attachment(name, path, true));
                }
                // Runs for both branches above, so the new file shows up in the next free row.
                refreshAttachmentRows();
            }
        }
    }

    /**
     * Rebuilds the rows from scratch: hides all five, then shows row i+1 with the name of
     * attachment i, and indexes past 4 have no row. After removing the first of three files, the
     * remaining two move up into rows one and two.
     */
    public void refreshAttachmentRows() {
        attachmentLayoutOne.setVisibility(View.GONE);
        attachmentLayoutTwo.setVisibility(View.GONE);
        attachmentLayoutThree.setVisibility(View.GONE);
        attachmentLayoutFour.setVisibility(View.GONE);
        attachmentLayoutFive.setVisibility(View.GONE);
        for (int i = 0; i < attachments.size(); i++) {
            switch (i) {
                case 0:
                    attachmentLayoutOne.setVisibility(View.VISIBLE);
                    attachmentNameOne.setText(attachments.get(i).getName());
                    break;
                case 1:
                    attachmentLayoutTwo.setVisibility(View.VISIBLE);
                    attachmentNameTwo.setText(attachments.get(i).getName());
                    break;
                case 2:
                    attachmentLayoutThree.setVisibility(View.VISIBLE);
                    attachmentNameThree.setText(attachments.get(i).getName());
                    break;
                case 3:
                    attachmentLayoutFour.setVisibility(View.VISIBLE);
                    attachmentNameFour.setText(attachments.get(i).getName());
                    break;
                case 4:
                    attachmentLayoutFive.setVisibility(View.VISIBLE);
                    attachmentNameFive.setText(attachments.get(i).getName());
                    break;

            }
        }
    }

    /**
     * Modal message titled with the nav_item_feedback string; the OK listener is empty because an
     * AlertDialog button click dismisses the dialog by itself.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(getString(R.string.nav_item_feedback))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uploads one correction off the UI thread: onPreExecute shows the shared progress dialog,
     * doInBackground runs uploadForm, and onPostExecute parses the reply and reports it. As a
     * non-static inner class it calls the activity's progressDialog, showAlert and onClick
     * directly.
     */
    private class SubmitCorrectionTask extends AsyncTask<Void, Integer, String> {

        boolean succeeded = false;
        String resultMessage = "";
        Group correction;
        String correctionName;
        String pisNo;
        /**
         * Set in uploadForm when a file part cannot be opened; if the reply then fails to parse,
         * handleResponse shows resultMessage instead of the generic error.
         */
        boolean fileMissing = false;

        SubmitCorrectionTask(Group correction, String correctionName, String pisNo) {
            this.correction = correction;
            this.correctionName = correctionName;
            this.pisNo = pisNo;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it and act on the form while the upload
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Submitting data...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void[] params) {
            return runUpload(params);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            handleProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        protected String runUpload(Void[] params) {
            return uploadForm();
        }

        /**
         * Expects a JSON object with a "status" string: "success" resets the form and confirms,
         * any other status reports failure. An empty or non-JSON reply, or a missing status,
         * throws JSONException and ends in the error branch.
         */
        protected void handleResponse(String response) {
            AppUtils.logDebug("Response from server: " + response);
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("success")) {
                    succeeded = true;
                    resultMessage = getString(R.string.dialog_correction_success);
                    // Passing deleteButton runs onClick's Reset case, which clears the inputs and
                    // assigns a fresh attachments list.
                    onClick(deleteButton);
                    progressDialog.dismiss();
                    showAlert(resultMessage);
                } else {
                    progressDialog.dismiss();
                    resultMessage = getString(R.string.dialog_correction_failed);
                    showAlert(resultMessage);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                if (fileMissing == true) {
                    showAlert(resultMessage);
                } else {
                    showAlert(getString(R.string.error_occurred));
                    AppUtils.logError("Json exception: " + e.toString());
                }
            }
            super.onPostExecute(response);
        }

        protected void handleProgress(Integer[] values) {

        }

        /**
         * Builds and sends a multipart request with five text fields, then each attachment in list
         * order, and returns the reply lines joined with no separator. On IOException it logs and
         * returns "", which handleResponse treats as an error.
         */
        private String uploadForm() {
            String uploadURL = "https://records.example/infomodify/create";
            String responseString = "";

            String charset = "UTF-8";
            File upload;

            AppUtils.logDebug("upload url = " + uploadURL);
            try {
                MultipartRequest multipartRequest = new MultipartRequest(uploadURL, charset);
                multipartRequest.addFormField("pisno", pisNo);
                multipartRequest.addFormField("name", correctionName);
                multipartRequest.addFormField("modify_info", correction.getModifyInfo());
                multipartRequest.addFormField("pis_info", correction.getPisInfo());
                multipartRequest.addFormField("actual_info", correction.getActualInfo());

                List<Attachment> files = correction.getAttachments();
                for (int i = 0, size = files.size(); i < size; i++) {
                    Attachment attachment = files.get(i);
                    try {
                        upload = new File(attachment.getPath());
                        // Part names carry the list index, e.g. two attachments go out as file[0]
                        // and file[1].
                        multipartRequest.addFilePart("file[" + i + "]", upload);
                    } catch (FileNotFoundException e) {
                        fileMissing = true;
                        resultMessage = "File Not Found";
                        break;
                    }
                }

                // The reply comes back from finish() as a list of lines, concatenated below into
                // one string for JSON parsing.
                List<String> response = multipartRequest.finish();

                for (String line : response) {
                    AppUtils.logDebug("response line 1 = " + line);
                    responseString += line;
                }
            } catch (IOException ex) {
                AppUtils.logError(ex.toString());
            }
            return responseString;
        }

    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the screen goes, as on a rotation mid-request, closes with it
        // instead of leaking its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
