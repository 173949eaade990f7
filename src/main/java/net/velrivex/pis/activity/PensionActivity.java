package net.velrivex.pis.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.velrivex.pis.R;
import net.velrivex.pis.support.AppUtils;

/**
 * Estimates a pension from grade, grade amount, salary and length of service typed by the user.
 */
public class PensionActivity extends AppCompatActivity {

    Context context;
    EditText gradeField, gradeAmountField, salaryField;
    EditText yearField, monthField, daysField;
    TextView resultValue;
    TextView resultLayout, resultText;
    float grade = 0;
    float gradeAmount = 0;
    float salary = 0;
    float years = 0;
    float months = 0;
    float days = 0;

    Button calculateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarPension);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(toolbar, PensionActivity.this);
        AppUtils.setupWindow(PensionActivity.this);

        context = getApplicationContext();
        gradeField = (EditText) findViewById(R.id.etPensionGrade);
        gradeAmountField = (EditText) findViewById(R.id.etPensionGradeAmount);
        salaryField = (EditText) findViewById(R.id.etPensionSalary);
        yearField = (EditText) findViewById(R.id.etPensionYear);
        monthField = (EditText) findViewById(R.id.etPensionMonth);
        daysField = (EditText) findViewById(R.id.etPensionDays);
        resultLayout = (TextView) findViewById(R.id.tvResult);
        resultText = (TextView) findViewById(R.id.tvResultText);
        resultValue = (TextView) findViewById(R.id.tvResultValue);
        calculateButton = (Button) findViewById(R.id.btnPensionCalculate);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
                // Hides the keyboard after every tap, even when validation fails.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Shows a result only when grade, grade amount and salary are all non-zero.
     */
    public void calculate() {
        if (validateInputs()) {
            // Service time is years + months/12 + days/365, all float. Example: grade 2, grade
            // amount 500, salary 30000, 20 years, 6 months, 0 days gives (1000 + 30000) × 20.5 /
            // 50 = 12710.
            float retiralMoney = (grade * gradeAmount + salary) * (years + (months / 12) + (days / 365)) / 50;
            resultValue.setText(retiralMoney + "");
            resultLayout.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);
            resultValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses all six fields, storing 0 for empty or non-numeric text. Only the first three must be
     * non-zero, so blank service time yields a result of 0. Fields that now pass have their error
     * cleared.
     */
    public boolean validateInputs() {
        boolean validationState = true;

        try {
            grade = Float.parseFloat(gradeField.getText().toString());
        } catch (NumberFormatException exception) {
            grade = 0;
        }
        try {
            gradeAmount = Float.valueOf(gradeAmountField.getText().toString());
        } catch (NumberFormatException exception) {
            gradeAmount = 0;
        }
        try {
            salary = Float.valueOf(salaryField.getText().toString());
        } catch (NumberFormatException exception) {
            salary = 0;
        }
        try {
            years = Float.valueOf(yearField.getText().toString());
        } catch (NumberFormatException exception) {
            years = 0;
        }
        try {
            months = Float.valueOf(monthField.getText().toString());
        } catch (NumberFormatException exception) {
            months = 0;
        }
        try {
            days = Float.valueOf(daysField.getText().toString());
        } catch (NumberFormatException exception) {
            days = 0;
        }

        //verify grade
        if (grade == 0) {
            gradeField.setError("should not be empty or zero");
            validationState = false;
        } else {
            gradeField.setError(null);
        }

        //verify grade amount
        if (gradeAmount == 0) {
            gradeAmountField.setError("should not be empty or zero");
            validationState = false;
        } else {
            gradeAmountField.setError(null);
        }

        //verify salary
        if (salary == 0) {
            salaryField.setError("should not be empty or zero");
            validationState = false;
        } else {
            salaryField.setError(null);
        }

        return validationState;
    }

}
