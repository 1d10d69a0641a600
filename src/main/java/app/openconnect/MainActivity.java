package app.openconnect;

import androidx.appcompat.app.AppCompatActivity;

// The app's main screen, which a sign-in opens.
public class MainActivity extends AppCompatActivity {
}
