package com.veltatia.te.config;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltatia.terminal.R;

/**
 * Handles the macro option list: item 0 builds an edit dialog filled with the macro's title and
 * wires its OK and Cancel buttons, item 1 shows activity dialog 2; other items do nothing.
 */
class KeyMacroDialogClickListener implements
		DialogInterface.OnClickListener {
	final EmulationParameters parameters;
	
	KeyMacroDialogClickListener(EmulationParameters caller) {
		parameters = caller;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int which) {
		switch(which) {
			case 0: {
				Dialog editDialog = new Dialog(parameters.activity);
				
				editDialog.setContentView(R.layout.keymacro_dialog);
			
				editDialog.setTitle(parameters.getString(R.string.key_macro_edit));

				// textView and editText are the same keymacro_edit view, so setText and selectAll
				// act on one field.
				TextView textView = (TextView)editDialog.findViewById(R.id.keymacro_edit);
				EditText editText = (EditText)editDialog.findViewById(R.id.keymacro_edit);
				
				textView.setText(parameters.macroPreference.getTitle());
				
				editText.selectAll();
				
				Button okButton = (Button)editDialog.findViewById(R.id.keymacro_ok_button);

				// OK validates and saves through KeyMacroSaveListener, which reads this same view;
				// Cancel just cancels editDialog.
				okButton.setOnClickListener(new KeyMacroSaveListener(this, textView, editDialog));

				Button cancelButton = (Button)editDialog.findViewById(R.id.keymacro_cancel_button);
				
				cancelButton.setOnClickListener(new KeyMacroCancelListener(this, editDialog));

				editDialog.show();
			} break;
			
			case 1: {
				parameters.activity.showDialog(2);
			} break;
		}
	}
}
