/*
 * Shows the instructions layout and routes its three buttons: two start WhereFiles and Bonus on
 * top of this screen, and Prev leaves through onBackPressed, which finishes it.
 */
package template.software.metilar.threetemp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The instructions text, with the ways on to WhereFiles and Bonus. It needs no settings, consent
 * or ads of its own: the screens it opens load theirs.
 */
public class Instructions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);
        // Must follow setContentView, since the binding looks the buttons up under the window's
        // views and throws if one is missing.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.buttonWhereFiles, R.id.buttonBonus, R.id.buttonPrev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buttonWhereFiles:
                startActivity(new Intent(this, WhereFiles.class));
                break;
            case R.id.buttonBonus:
                startActivity(new Intent(this, Bonus.class));
                break;
            case R.id.buttonPrev:
                onBackPressed();
                break;
        }
    }
}
