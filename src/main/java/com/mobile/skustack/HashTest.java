/*
 * Screen that hashes the typed user and password: the button reads both fields and shows getHash
 * of them in hashResult.
 */
package com.mobile.skustack;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import org.apache.commons.codec.digest.DigestUtils;

public class HashTest extends AppCompatActivity {

    Button buttonGet;
    TextInputEditText user, pass;
    TextView hashResult;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hashtest);

        user = (TextInputEditText) findViewById(R.id.user);
        pass = (TextInputEditText) findViewById(R.id.pass);
        hashResult = (TextView) findViewById(R.id.hashResult);

        buttonGet = (Button) findViewById(R.id.buttonGet);
        buttonGet.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                String u = user.getText().toString();
                String p = pass.getText().toString();

               hashResult.setText(HashTest.getHash(u, p));

            }
        });
    }


    /**
     * Joins user and pass with no separator and returns DigestUtils.md5Hex of the result, 32
     * lowercase hex characters. With no separator, "ab" + "c" and "a" + "bc" hash the same string.
     */
    public static String getHash(String user, String pass){

        String hash = user+pass;
        String result = DigestUtils.md5Hex(hash);
        return result;

    }


}
