/*
 * Screen for sending either feedback or a problem report. An Intent extra picks the title and
 * analytics event, the user picks a report type and a contact method, and the send button
 * validates input before posting through the dictionary API. The contact choice is recorded only
 * by which of the phone or email fields is visible, so the checked-change listener and the send
 * handler depend on each other. Phone reports go to submitReport and email reports to
 * submitFeedback. Both run asynchronously and close the screen only on HTTP 200, while
 * showSubmitFailed reports every other outcome using the reportTitle set in onCreate.
 */
package com.beldaro.urdudictionaryoffline;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldaro.urdudictionaryoffline.network.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.sql.Timestamp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RPFActivity extends BaseActivity {

    private EditText contentText; //content edittext
    private EditText phoneText; //phone number edittext
    private EditText emailText; //email edittext

    private RadioGroup typeGroup; //type group radiogroup - feature, interface, bug and Others
    private RadioGroup contactGroup; //contact group radiogroup - phone number and email

    private String reportTitle; // RPF Activity Title (Report a problem or Feedback)

    /**
     * Builds its message from reportTitle, lowercased, which onCreate assigns, so this must run
     * only after onCreate.
     */
    private void showSubmitFailed() {
        Toast.makeText(this, "Could not submit " + reportTitle.toLowerCase() + ", please try again!", Toast.LENGTH_SHORT).show();
    }

    private void submitPhoneReport(int reportType, long phoneNumber, String content, Timestamp timestamp) {
        // Sends the timestamp as epoch milliseconds and parses the rpfss_id string resource as an
        // int on every call. The request is enqueued, so this method returns at once and the
        // result arrives later in the callback.
        ApiClient.createDictionaryApi().submitReport(reportType, phoneNumber, content, timestamp.getTime(), Integer.parseInt(getResources().getString(R.string.rpfss_id))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The screen closes only when the code is 200; otherwise it stays, so the report
                // can be sent again.
                if (response.code() == 200) {
                    Toast.makeText(RPFActivity.this, "Problem reported , we will take action on it", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showSubmitFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                showSubmitFailed();
            }
        });
    }

    private void submitEmailReport(int reportType, String content, String email, Timestamp timestamp) {
        // Same flow as submitPhoneReport, but through submitFeedback with the email in place of a
        // phone number. The success toast text is the same for both paths.
        ApiClient.createDictionaryApi().submitFeedback(reportType, content, email, timestamp.getTime(), Integer.parseInt(getResources().getString(R.string.rpfss_id))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only exactly 200 counts as success. Another 2xx code such as 201 falls through
                // to the failure toast and leaves the screen open.
                if (response.code() == 200) {
                    Toast.makeText(RPFActivity.this, "Problem reported , we will take action on it", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showSubmitFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                showSubmitFailed();
            }
        });
    }

    //Validate the content
    private boolean validateContent(EditText contentField) {

        // Requires at least 15 characters. For example, "app crashes now" has 15 and passes, while
        // "bad app" has 7 and fails, with the error shown on the field.
        if (contentField.getText().toString().length() < 15) {
            contentField.setError("Enter minimum 5 words");
            return false;
        }
        return true;
    }

    //Check email
    public static boolean isValidEmailAddress(String email) {
        String emailRegex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(emailRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean validateEmailField(EditText emailEditText) {

        if (!isValidEmailAddress(emailEditText.getText().toString())) {

            emailEditText.setError("Enter valid email id");
            return false;
        }

        return true;
    }

    private boolean validatePhoneField(EditText phoneEditText) {

        // Checks only that the text is exactly 10 characters long; the send handler then parses
        // the same text as a long.
        if (phoneEditText.getText().toString().length() != 10) {
            phoneEditText.setError("Enter 10 digit valid mobile number");
            return false;
        }
        return true;
    }

    private int getReportType() {
        // Maps the checked button to the code sent to the server: feature gives 1, interface 2,
        // bug 3, and any other checked id 4. The send handler rejects an empty selection first, so
        // -1 never reaches this switch from there.
        switch (typeGroup.getCheckedRadioButtonId()) {
            case R.id.feature:
                return 1;
            case R.id.interface_type:
                return 2;
            case R.id.bug:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // theme_color stays -1 when the stored name is none of the four known ones, so neither
        // switch calls setTheme and the current theme stays. setTheme has to run before
        // setContentView so that the layout inflates with the chosen style.
        int theme_color = -1;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String content_theme_color = sharedPreferences.getString("theme_color", "purple");

        switch (content_theme_color) {
            case "purple":
                theme_color = 0;
                break;
            case "orange":
                theme_color = 1;
                break;
            case "blue":
                theme_color = 2;
                break;
            case "pink":
                theme_color = 3;
                break;
        }

        switch (theme_color) {
            case 0:
                setTheme(R.style.AppTheme);
                break;
            case 1:
                setTheme(R.style.MaterialAnimations_Orange);
                break;
            case 2:
                setTheme(R.style.MaterialAnimations_Blue);
                break;
            case 3:
                setTheme(R.style.MaterialAnimations_Pink);
                break;
        }

        setContentView(R.layout.activity_rpf);

        // The analytics bundle carries the toolbar title view's id under the event_parameter key.
        // Only the event name differs between the feedback and problem branches.
        Bundle bundle = new Bundle();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Find the textview, imageviews and radio group
        TextView toolbarTitleText = findViewById(R.id.toolText);
        ImageView toolbarLeftIcon = findViewById(R.id.imgBack);
        ImageView sendImg = findViewById(R.id.imgSend);

        typeGroup = findViewById(R.id.radio_group_one);
        contactGroup = findViewById(R.id.radio_group_two);

        contentText = findViewById(R.id.content);
        phoneText = findViewById(R.id.mo_number);
        emailText = findViewById(R.id.email_text);

        // Both contact fields start hidden. From here on, their visibility is the only record of
        // which contact option is selected, and the send handler branches on it.
        phoneText.setVisibility(View.GONE);
        emailText.setVisibility(View.GONE);


        //Get the activity name from the intent
        if (getIntent().getStringExtra("ACTIVITY_RPF").equals("FEEDBACK")) {
            // An extra equal to "FEEDBACK" selects the feedback title and event; any other value
            // selects the problem-report ones.
            toolbarTitleText.setText(getResources().getString(R.string.feedback));
            reportTitle = getResources().getString(R.string.feedback);
            bundle.putInt(getResources().getString(R.string.event_parameter), toolbarTitleText.getId());
            mFirebaseAnalytics.logEvent(getResources().getString(R.string.event_feedback), bundle);
        } else {
            toolbarTitleText.setText(getResources().getString(R.string.rpf));
            reportTitle = getResources().getString(R.string.rpf);
            bundle.putInt(getResources().getString(R.string.event_parameter), toolbarTitleText.getId());
            mFirebaseAnalytics.logEvent(getResources().getString(R.string.event_report_problem), bundle);
        }

        //Finish activity on clicking on back image view
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Listen for change in radio group and accordingly display elements
        contactGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the group's current checked id rather than the listener argument. Any id
                // other than the two contact buttons leaves the visibility unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.phNo:
                        phoneText.setVisibility(View.VISIBLE);
                        emailText.setVisibility(View.GONE);
                        break;
                    case R.id.email:
                        phoneText.setVisibility(View.GONE);
                        emailText.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        //Listen for click on send image and perform task accordingly
        sendImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Checks run in order: report type, contact option, then the visible field, then
                // the content. Each tap stops at the first failure, so the user sees one message
                // at a time.
                if (typeGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(RPFActivity.this, getResources().getString(R.string.toast_type_check), Toast.LENGTH_SHORT).show();
                } else if (contactGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(RPFActivity.this, getResources().getString(R.string.toast_emph_check), Toast.LENGTH_SHORT).show();
                } else if (phoneText.getVisibility() == View.VISIBLE) {
                    if (validatePhoneField(phoneText)) {
                        if (validateContent(contentText)) {

                            int reportType = getReportType();
                            long phoneNumber = Long.parseLong(phoneText.getText().toString());
                            String content = contentText.getText().toString();

                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());

                            // The phone path submits without a connectivity check; a request that
                            // cannot be sent ends in onFailure and the failure toast.
                            submitPhoneReport(reportType, phoneNumber, content, timestamp);
                        }
                    }
                } else if (emailText.getVisibility() == View.VISIBLE) {
                    if (validateEmailField(emailText)) {
                        if (validateContent(contentText)) {

                            String email = emailText.getText().toString();
                            String content = contentText.getText().toString();
                            int reportType = getReportType();

                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            // The email path checks connectivity first; when offline it only shows
                            // a toast and makes no request.
                            if (AppUtils.isNetworkAvailable(RPFActivity.this)) {
                                submitEmailReport(reportType, content, email, timestamp);
                            } else {
                                Toast.makeText(RPFActivity.this, "Please connect to internet to submit " + reportTitle.toLowerCase() + "!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }
}
