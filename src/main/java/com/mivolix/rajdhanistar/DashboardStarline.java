package com.mivolix.rajdhanistar;

import androidx.appcompat.app.AppCompatActivity;

public class DashboardStarline extends AppCompatActivity {
}
