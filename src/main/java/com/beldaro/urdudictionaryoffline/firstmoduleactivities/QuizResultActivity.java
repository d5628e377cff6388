/*
 * Shows the right and wrong counts passed by the quiz, using 0 when either is missing. Play again
 * restarts the question screen with the same Status and, when present, the same lastSeven extra.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldaro.urdudictionaryoffline.BaseActivity;
import com.beldaro.urdudictionaryoffline.R;

/**
 * Quiz results: the right and wrong counts, then play the same quiz again or leave.
 */
public class QuizResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.rightCount)).setText(String.valueOf(intent.getIntExtra("RIGHT_V", 0)));
        ((TextView) findViewById(R.id.wrongCount)).setText(String.valueOf(intent.getIntExtra("WRONG_V", 0)));

        findViewById(R.id.playAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent again = new Intent(QuizResultActivity.this, QuestionActivity.class);
                // Status falls back to 1 when the result screen was started without it.
                again.putExtra("Status", intent.getIntExtra("Status", 1));
                // Copied only when set, so the new quiz sees it absent exactly as this one did.
                if (intent.getStringExtra("lastSeven") != null) {
                    again.putExtra("lastSeven", intent.getStringExtra("lastSeven"));
                }
                startActivity(again);
                // Closing here keeps the old results out of the back stack.
                finish();
            }
        });
        findViewById(R.id.leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
