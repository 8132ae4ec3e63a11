/*
 * Shows and edits the user's profile through a form for name, last name, email, birthday and bio,
 * an avatar picker, and a bottom-sheet dialog for changing the password. onCreateView builds the
 * authenticated ApiService, wraps it in a ProfileRepository and gets a ProfileViewModel scoped to
 * this fragment. onViewCreated then observes that view model to fill the form, and it wires the
 * field checks and buttons. Each action (save details, upload avatar, change password) calls a
 * view model method and reacts to its loading and status LiveData, where a status containing
 * "success" counts as done. The birth date is held as seconds in birthDate, while the picker and
 * formatter work in milliseconds.
 */
package com.fenravex.dzads.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.dzads.LoginActivity;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.repositories.ProfileRepository;

import app.api.ApiClient;
import app.api.ApiService;
import app.ui.binding.UserProfileFragmentBinding;
import app.viewmodels.ProfileViewModel;
import app.viewmodels.ProfileViewModelFactory;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import utils.DateFormatter;
import utils.FilePathResolver;
import utils.TokenManager;

public final class UserProfileFragment extends Fragment {

    /**
     * Log tag used by every Log call in this class.
     */
    private final String tag = "UserProfileFragment";
    /**
     * Created in onCreateView and read by every handler afterwards, so no handler may run before
     * the view exists.
     */
    private UserProfileFragmentBinding binding;
    /**
     * Filled in onCreateView and used by loadUserDetails; the update methods fetch the same view
     * model again through their own provider.
     */
    private ProfileViewModel profileViewModel;
    private TokenManager tokenManager;
    private ApiService apiServiceWithAuth;
    /**
     * Built in the constructor because an activity-result launcher must be registered before the
     * fragment is created, not in a later lifecycle callback.
     */
    private final ActivityResultLauncher<String> imagePicker;
    /**
     * The last image Uri chosen in the picker.
     */
    private Uri pictureUri;
    private SharedPreferences preferences;
    /**
     * Birth date in seconds. It starts at 0, which updateUserDetails treats as unset, and is set
     * from the server or from the date picker.
     */
    private long birthDate;

    public UserProfileFragment() {
        super(R.layout.user_profile_fragment_layout);
        // GetContent hands back a null Uri when the user leaves the picker without choosing, so
        // the callback below does nothing in that case.
        imagePicker = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        pictureUri = uri;
                        // The chosen image is shown at once, before the upload result is known,
                        // and it stays even if the upload fails.
                        binding.ivUserDp.setImageURI(uri);
                        // The part is sent under the form key "picture"; a Uri that resolves to no
                        // file path yields null and shows the failure toast instead of uploading.
                        MultipartBody.Part picture = buildImagePart("picture", uri);
                        if (picture != null) updateUserAvatar(picture);
                        else Toast.makeText(requireContext(), getString(R.string.failure), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Attaches the loading and user-details observers first and only then asks the view model to
     * load, so the spinner and the form react to this request. Any exception while wiring is
     * logged and the form stays empty.
     */
    private void loadUserDetails() {
        try {

            // Observers are tied to the view lifecycle, so they stop when the view is destroyed
            // and are not called with a dead binding.
            profileViewModel.getLoading().observe(getViewLifecycleOwner(), loading -> {
                binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            });

            profileViewModel.getUserDetails().observe(getViewLifecycleOwner(), userDetails -> {

                // A null value is skipped, leaving the form untouched.
                if (userDetails != null) {

                    Log.d(tag, "loadUserDetails: " + userDetails);

                    // getEditText can return null for a TextInputLayout without an inner field,
                    // which is why every field is null-checked before being filled.
                    EditText nameEt = binding.itProfileName.getEditText();
                    if (nameEt != null) {
                        nameEt.setText(userDetails.getName());
                    }
                    EditText lastNameEt = binding.itProfileLastName.getEditText();
                    if (lastNameEt != null) {
                        lastNameEt.setText(userDetails.getLastName());
                    }
                    EditText emailEt = binding.itProfileEmail.getEditText();
                    if (emailEt != null) {
                        emailEt.setText(userDetails.getEmail());
                    }

                    // birthDate is overwritten only when the server sends a value. Otherwise it
                    // keeps its earlier value, 0 at first, and updateUserDetails does not send.
                    if (userDetails.getBirth_date() != null) {
                        birthDate = userDetails.getBirth_date();
                        // The server value is in seconds and the formatter takes milliseconds; for
                        // example 1000000000 becomes 1000000000000 before formatting.
                        String dateStr = DateFormatter.instance.format((long) (userDetails.getBirth_date() * 1000));
                        EditText birthdayEt = binding.itBirthday.getEditText();
                        if (birthdayEt != null) {
                            birthdayEt.setText(dateStr);
                        }
                    }

                    EditText bioEt = binding.itBio.getEditText();
                    if (bioEt != null) {
                        bioEt.setText(userDetails.getBio());
                    }

                    String userPic = userDetails.getUserPic();
                    // A null or blank picture name leaves the layout's default image in place
                    // instead of loading the bare base URL.
                    if (userPic != null && !StringsKt.isBlank(userPic)) {
                        // The request URL is the pics_url string followed by the picture name; the
                        // profile icon shows while loading and the result is cropped to a circle.
                        RequestBuilder<?> builder = Glide.with(requireContext())
                                .load(getString(R.string.pics_url) + userDetails.getUserPic())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(getResources().getDrawable(R.drawable.ic_profile, null))
                                .circleCrop();
                        builder.into(binding.ivUserDp);
                    }
                }
            });

            profileViewModel.loadUserDetails();

        } catch (Exception e) {
            Log.e(tag, "loadUserDetails: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Resolves the content Uri to a file path and wraps that file in an upload part. The part
     * carries the given key and the file's own name. A Uri that gives no path gives no part.
     */
    @Nullable
    private MultipartBody.Part buildImagePart(@NonNull String key, @NonNull Uri uri) {
        String path = FilePathResolver.INSTANCE.resolve(requireContext(), uri);
        if (path == null) return null;
        File file = new File(path);
        RequestBody body = RequestBody.Companion.create(file, MediaType.Companion.parse("image/*"));
        return MultipartBody.Part.Companion.createFormData(key, file.getName(), body);
    }

    /**
     * Static helper that just forwards to buildDatePicker on the given fragment.
     */
    private static void showDatePicker(UserProfileFragment fragment, String title, final Function1<Long, Unit> callback) {
        fragment.buildDatePicker(title, callback);
    }

    private void buildDatePicker(String title, final Function1<Long, Unit> callback) {
        // DateValidatorPointBackward.now() lets only days up to today be picked, since a birth
        // date cannot be in the future.
        CalendarConstraints constraints = new CalendarConstraints.Builder()
                .setValidator(DateValidatorPointBackward.now())
                .build();
        // The picker opens in text-entry mode with today preselected, and its selection is a UTC
        // millisecond value.
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(title)
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .setInputMode(MaterialDatePicker.INPUT_MODE_TEXT)
                .setCalendarConstraints(constraints)
                .build();
        picker.show(getChildFragmentManager(), "ProfileDatePicker");
        // The callback runs only on the positive button; dismissing or cancelling the picker
        // leaves birthDate unchanged.
        picker.addOnPositiveButtonClickListener(selection -> callback.invoke(selection));
    }

    /**
     * Checks a field each time it loses focus: blank text sets both the inline error and the
     * helper text to the required message, and non-blank text clears both. Gaining focus changes
     * nothing.
     */
    private void attachFocusValidation(@NonNull EditText et, @NonNull TextInputLayout layout) {
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Editable text = et.getText();
                if (text != null && !StringsKt.isBlank(text)) {
                    et.setError(null);
                    layout.setHelperText(null);
                } else {
                    et.setError(getString(R.string.this_field_required));
                    layout.setHelperText(getString(R.string.this_field_required));
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is inflated here rather than from the layout id passed to the constructor,
        // and its root is what this method returns as the fragment's view.
        binding = UserProfileFragmentBinding.inflate(inflater, container, false);

        // Preferences named "prefs" are shared with the rest of the app; they feed TokenManager
        // and later receive the saved name, bio and birthday.
        preferences = requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        tokenManager = TokenManager.getInstance(preferences);
        // The authenticated service is kept in a field because the update methods build their
        // repositories from it again.
        apiServiceWithAuth = ApiClient.createServiceWithAuth(ApiService.class, tokenManager);

        ProfileRepository repository = new ProfileRepository(apiServiceWithAuth);
        ProfileViewModelFactory factory = new ProfileViewModelFactory(repository);
        // Scoping the view model to this fragment keeps it, and its LiveData, alive across
        // configuration changes of the same screen.
        profileViewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Loading starts before the listeners are attached; the form is filled when the details
        // arrive.
        loadUserDetails();

        // Attach validation + listeners
        EditText nameEt = binding.itProfileName.getEditText();
        if (nameEt != null) {
            attachFocusValidation(nameEt, binding.itProfileName);
        }

        EditText lastEt = binding.itProfileLastName.getEditText();
        if (lastEt != null) {
            attachFocusValidation(lastEt, binding.itProfileLastName);
        }

        EditText bioEt = binding.itBio.getEditText();
        if (bioEt != null) {
            attachFocusValidation(bioEt, binding.itBio);
        }

        EditText emailEt = binding.itProfileEmail.getEditText();
        if (emailEt != null) {
            attachFocusValidation(emailEt, binding.itProfileEmail);
        }

        // The birthday field opens the date picker on touch instead of taking typed input.
        View birthdayEdit = binding.itBirthday.getEditText();
        if (birthdayEdit != null) {
            birthdayEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A null event gives a null action, which opens no picker.
                    Integer action = event != null ? event.getAction() : null;
                    // Only ACTION_DOWN opens the picker, so one touch opens one picker and the move
                    // or up events of the same touch do not.
                    if (action != null && action == MotionEvent.ACTION_DOWN) {
                        showDatePicker(UserProfileFragment.this,
                                getString(R.string.select_date), new Function1<Long, Unit>() {
                                    @Override
                                    public Unit invoke(Long selection) {
                                        // the picker returns milliseconds, the birth date is kept in seconds
                                        birthDate = selection / 1000;
                                        // update text
                                        EditText tv = binding.itBirthday.getEditText();
                                        if (tv != null) {
                                            tv.setText(DateFormatter.instance.format(selection));
                                        }
                                        return Unit.INSTANCE;
                                    }
                                });
                    }
                    // Passing the event on to the view keeps its normal touch handling; with a
                    // null view the event counts as consumed.
                    return v != null ? v.onTouchEvent(event) : true;
                }
            });
        }

        binding.btnClose.setOnClickListener(v -> {
            // navigateUp leaves the screen without saving anything typed.
            NavHostFragment.findNavController(UserProfileFragment.this).navigateUp();
        });

        binding.btnDone.setOnClickListener(v -> {
            updateUserDetails();
        });

        binding.btnChangeAvatar.setOnClickListener(v -> {
            // The MIME filter limits the system picker to images; its result reaches the callback
            // set up in the constructor.
            imagePicker.launch("image/*");
        });

        binding.btnChangePsw.setOnClickListener(v -> {
            showChangePasswordDialog();
        });
    }

    /**
     * Requires a logged-in user. Otherwise it shows a toast and starts LoginActivity without
     * opening the dialog. Any exception while building the dialog is logged and nothing is shown.
     */
    private void showChangePasswordDialog() {
        try {
            if (tokenManager.isLoggedIn()) {
                BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
                // The sheet is set to expanded so the whole password form is visible at once.
                dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                // Inflated with no parent because the dialog becomes its parent through
                // setContentView below.
                View content = getLayoutInflater().inflate(R.layout.change_password_layout, null);

                Button btnSetNewPsw = content.findViewById(R.id.btnSetNewPsw);
                TextInputLayout itCurrentPsw = content.findViewById(R.id.itCurrentPsw);
                TextInputLayout itNewPsw = content.findViewById(R.id.itNewPsw);
                TextInputLayout itNewPswConf = content.findViewById(R.id.itNewPswConf);
                ProgressBar progressBar = content.findViewById(R.id.progressBar);

                EditText currentPswEt = itCurrentPsw.getEditText();
                if (currentPswEt != null)
                    attachFocusValidation(currentPswEt,
                            itCurrentPsw);
                EditText newPswEt = itNewPsw.getEditText();
                if (newPswEt != null)
                    attachFocusValidation(newPswEt,
                            itNewPsw);
                EditText pswConfEt = itNewPswConf.getEditText();
                if (pswConfEt != null)
                    attachFocusValidation(pswConfEt,
                            itNewPswConf);

                if (btnSetNewPsw != null) {
                    // Each click shows the toast, then sends only when all three fields are
                    // non-empty; an empty field sends nothing and relies on the focus checks for
                    // feedback.
                    btnSetNewPsw.setOnClickListener(v -> {
                        Toast.makeText(requireContext(), "change password", Toast.LENGTH_LONG).show();
                        String currentPsw = String.valueOf(itCurrentPsw.getEditText() != null ? itCurrentPsw.getEditText().getText() : null);
                        String newPsw = String.valueOf(itNewPsw.getEditText() != null ? itNewPsw.getEditText().getText() : null);
                        String pswConf = String.valueOf(itNewPswConf.getEditText() != null ? itNewPswConf.getEditText().getText() : null);

                        if (newPsw.length() > 0 && currentPsw.length() > 0 && pswConf.length() > 0) {
                            updatePassword(dialog, progressBar, currentPsw,
                                    newPsw, pswConf);
                        }
                    });
                }

                // The content is set after all listeners are wired, then the sheet is shown.
                dialog.setContentView(content);
                dialog.show();
            } else {
                Toast.makeText(requireContext(), getString(R.string.login_required), Toast.LENGTH_SHORT).show();
                requireContext().startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        } catch (Exception e) {
            Log.e(tag, "setupBtnChangePassword: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the change only when the new password equals its confirmation; a mismatch returns
     * silently and the dialog stays open. On success the dialog is dismissed; on any other status
     * it stays open with a failure toast.
     */
    private void updatePassword(
            final BottomSheetDialog dialog,
            final ProgressBar progressBar,
            String currentPsw,
            String newPsw,
            String pswConf) {

        if (newPsw.equals(pswConf)) {
            ProfileRepository repository = new ProfileRepository(apiServiceWithAuth);
            ProfileViewModelFactory factory = new ProfileViewModelFactory(repository);
            // Here the provider returns the same instance as in onCreateView, so loading and
            // status are shared with the rest of the screen.
            ProfileViewModel viewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);

            viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> {
                // The progress bar here is the one inside the dialog, not the screen's own bar.
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            });

            // Each status observer takes the next status once, not one held from an earlier request.
            viewModel.getStatus().observe(getViewLifecycleOwner(), new ObserveOnceObserver<>(status -> {
                // Any status containing "success" counts as done; other text, such as an error
                // message, takes the failure branch.
                if (status.contains("success")) {
                    Toast.makeText(requireContext(), getString(R.string.update_psw_success), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(requireContext(), getString(R.string.failure), Toast.LENGTH_SHORT).show();
                }
                Log.d(tag, "updatePassword: " + status);
            }, viewModel.getStatus()));

            viewModel.updatePassword(currentPsw, newPsw, pswConf);
        }
    }

    /**
     * Uploads the picked avatar when the user is logged in; otherwise it shows a toast and starts
     * LoginActivity. A null status is treated as failure.
     */
    private void updateUserAvatar(@NonNull MultipartBody.Part picPart) {
        try {
            if (tokenManager.isLoggedIn()) {
                ProfileRepository repository = new ProfileRepository(apiServiceWithAuth);
                ProfileViewModelFactory factory = new ProfileViewModelFactory(repository);
                ProfileViewModel viewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);

                viewModel.getStatus().observe(getViewLifecycleOwner(), new ObserveOnceObserver<>(status -> {
                    if (status != null && status.contains("success")) {
                        Toast.makeText(requireContext(), getString(R.string.update_avatar_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.failure), Toast.LENGTH_SHORT).show();
                    }
                }, viewModel.getStatus()));

                // The status observer is attached before the request, so it receives this upload's
                // result.
                viewModel.updateAvatar(picPart);
            } else {
                Toast.makeText(requireContext(), getString(R.string.login_required), Toast.LENGTH_SHORT).show();
                requireContext().startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        } catch (Exception e) {
            Log.e(tag, "updateUserAvatar: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the form, marks the empty fields, and sends the update only when the checks below
     * pass.
     */
    private void updateUserDetails() {
        try {
            ProfileRepository repository = new ProfileRepository(apiServiceWithAuth);
            ProfileViewModelFactory factory = new ProfileViewModelFactory(repository);
            ProfileViewModel viewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);

            // String.valueOf turns the Editable into plain text so the checks and the request work
            // on a fixed snapshot of the field.
            String name = String
                    .valueOf(binding.itProfileName.getEditText() != null ? binding.itProfileName.getEditText().getText() : null);
            String lastNameStr = String
                    .valueOf(binding.itProfileLastName.getEditText() != null ? binding.itProfileLastName.getEditText().getText() : null);
            String bio = String
                    .valueOf(binding.itBio.getEditText() != null ? binding.itBio.getEditText().getText() : null);
            // Validation only marks fields; whether to send is decided by the check below.
            validateFields(name, lastNameStr, bio, birthDate);

            // Sending needs a name, a bio and a birth date above 0. A birthDate of 0 or less
            // counts as unset. The last name is marked by validateFields when empty, but it does
            // not block sending.
            if (!StringsKt.isBlank(name) && !StringsKt.isBlank(bio) && birthDate > 0) {
                // The request starts before the observers below are attached. The status observer
                // passes over the status held from before and takes this request's.
                viewModel.updateUserDetails(name, lastNameStr,
                        birthDate,
                        bio);

                // This observer drives the screen's progress bar while the save runs.
                viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> {
                    binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                });

                viewModel.getStatus().observe(getViewLifecycleOwner(), new ObserveOnceObserver<>(status -> {
                    // A status containing "success" shows the saved message and stores the values
                    // locally. One containing "failed" shows the failure message, and any other
                    // status shows nothing.
                    if (status != null && status.contains("success")) {
                        Snackbar.make(binding.getRoot(), getString(R.string.save_user_details_success), Snackbar.LENGTH_SHORT).show();
                        if (preferences != null)
                            preferences.edit().putString("USER_NAME", name).apply();
                        if (preferences != null)
                            preferences.edit().putString("USER_BIO", bio).apply();
                        if (preferences != null)
                            preferences.edit().putLong("USER_BIRTHDAY", birthDate).apply();
                    } else if (status != null && status.contains("failed")) {
                        Snackbar.make(binding.getRoot(), getString(R.string.failure), Snackbar.LENGTH_SHORT).show();
                    }
                }, viewModel.getStatus()));
            } else {
                // Shown when the name or bio is blank or no birth date was set; nothing is sent.
                Snackbar.make(binding.getRoot(), getString(R.string.check_required_fields), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // The retry action runs the whole method again, reading the form afresh.
            Snackbar.make(binding.getRoot(), getString(R.string.failure), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.retry), v -> updateUserDetails())
                    .show();
            Log.e(tag, "updateUserDetails: " + e.getMessage(), e);
        }
    }

    /**
     * Marks each blank field with the required-field error, and for name, last name and birthday
     * also an orange-red helper text. Bio gets only the inline error. The birthday check reads the
     * field's text, not the birthday argument.
     */
    private void validateFields(String name, String lastName, String bio, long birthday) {
        if (StringsKt.isBlank(name)) {
            EditText et = binding.itProfileName.getEditText();
            if (et != null)
                et.setError(getString(R.string.this_field_required));
            binding.itProfileName.setHelperTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.orange_red));
            binding.itProfileName.setHelperText(getString(R.string.this_field_required));
        }

        if (StringsKt.isBlank(lastName)) {
            binding.itProfileLastName.setHelperTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.orange_red));
            binding.itProfileLastName.setHelperText(getString(R.string.this_field_required));
            EditText et = binding.itProfileLastName.getEditText();
            if (et != null)
                et.setError(getString(R.string.this_field_required));
        }

        if (StringsKt.isBlank(bio)) {
            EditText et = binding.itBio.getEditText();
            if (et != null)
                et.setError(getString(R.string.this_field_required));
        }

        // A picked or loaded date fills this field, so its text is blank only when no date has
        // been shown yet.
        if (StringsKt.isBlank(String.valueOf(binding.itBirthday.getEditText() != null ? binding.itBirthday.getEditText().getText() : null))) {
            EditText et = binding.itBirthday.getEditText();
            if (et != null) {
                et.setError(getString(R.string.this_field_required));
            }
            binding.itBirthday.setHelperText(getString(R.string.this_field_required));
            binding.itBirthday.setHelperTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.orange_red));
        }
    }

    /**
     * Defers to the base implementation and adds no menu items.
     */
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu,
                                    @NonNull View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
