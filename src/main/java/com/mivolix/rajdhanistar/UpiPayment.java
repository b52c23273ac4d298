package com.mivolix.rajdhanistar;

import androidx.appcompat.app.AppCompatActivity;

public class UpiPayment extends AppCompatActivity {
}
