package com.mivolix.rajdhanistar;

import androidx.appcompat.app.AppCompatActivity;

public class DepositHistory extends AppCompatActivity {
}
