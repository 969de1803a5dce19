/*
 * Activity that only inflates the activity_otra layout and adds no behaviour.
 */
package dfj.developer.serviceauto;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Otra extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otra);
    }
}
