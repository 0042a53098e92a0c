/*
 * An activity that adds nothing of its own to AppCompatActivity.
 */
package kr.co.dortanix.neoshiritori.view;

import androidx.appcompat.app.AppCompatActivity;

public class BackDoorActivity extends AppCompatActivity {}
