package com.mobile.skustack.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;
import java.util.Map;

/**
 * Base of the home screen tabs that only list cards (product, fulfillment, receiving, transfers,
 * work orders and tasks). A tab builds its cards in buildCards and turns a tapped action into a
 * dialog, a screen or a web service call in onAction.
 */
public abstract class WHM_CardsFragment extends WHM_Fragment
{
	/**
	 * The cards of this tab, in the order they are shown.
	 */
	protected abstract List<WHM_FragmentCard> buildCards();

	/**
	 * Runs the action of a tapped card button.
	 */
	protected abstract void onAction(ActionButtonActionType actionType);

	/**
	 * Actions that the Basic subscription does not include. For a Basic user they lead to the
	 * upgrade prompt instead of running. Empty by default.
	 */
	protected boolean isEnterpriseOnly(ActionButtonActionType actionType)
	{
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// each card is tagged with its index, as in the other tabs
		addAllCardsToFragment(buildCards());

		return view;
	}

	/**
	 * Shorthand for an image button with an action.
	 */
	protected WHM_Fragment_CardViewActionButtonData button(int labelRes, int iconRes, ActionButtonActionType actionType)
	{
		return createFragmentCardButton(getString(labelRes), iconRes,
				WHM_Fragment_CardViewActionButtonData.ActionButtonType.Image, actionType);
	}

	@Override
	public void onClick(View v)
	{
		if (!doubleClickPreventer.onClick()) return;

		if (v == null)
		{
			ConsoleLogger.errorConsole(getClass(), "onClick: view = null");
			Trace.logErrorWithMethodName(getContext(), "view = null", new Object() {});
			return;
		}

		// Card views and buttons without an action carry the Integer card index; they do nothing.
		if (v.getTag() instanceof ActionButtonActionType)
		{
			ActionButtonActionType actionType = (ActionButtonActionType) v.getTag();
			ConsoleLogger.infoConsole(getClass(), "onClick: " + actionType.name());

			if (isEnterpriseOnly(actionType)
					&& CurrentUser.getInstance().getSubscriptionType() != SkustackSubscriptionType.Enterprise)
			{
				showUpgradePrompt();
				return;
			}

			try
			{
				onAction(actionType);
			}
			catch (Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}
		}
	}

	protected Activity getHostActivity()
	{
		return getActivity();
	}

	protected void showDialog(int dialogId, Map<String, Object> extras)
	{
		DialogManager.getInstance().show(getContext(), dialogId, extras);
	}

	/**
	 * The same prompt the pick list and order tabs show for a feature outside the subscription.
	 */
	protected void showUpgradePrompt()
	{
		DialogManager.showMessage(getContext(), new HashMapBuilder()
				.add("pos", getString(R.string.upgrade))
				.add("neg", getString(R.string.Cancel))
				.add("title", getString(R.string.upgrade))
				.add("msg", getString(R.string.enterprise_feature))
				.build(), new SimpleDialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				dialog.dismiss();
				DialogManager.getInstance().show(WHM_CardsFragment.this.getContext(), 98);
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * Called with the text the user entered in promptForText.
	 */
	protected interface TextEntered
	{
		void onTextEntered(String text);
	}

	/**
	 * Asks for one line of text (a SKU, a number, a name). An empty entry is passed on as "", which
	 * the list calls treat as "all".
	 */
	protected void promptForText(String title, String hint, final TextEntered listener)
	{
		final EditText editText = new EditText(getContext());
		editText.setHint(hint);
		editText.setSingleLine(true);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);

		new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
				.setTitle(title)
				.setView(editText)
				.setPositiveButton(getString(R.string.OK), (dialog, which) ->
				{
					dialog.dismiss();
					listener.onTextEntered(editText.getText().toString().trim());
				})
				.setNegativeButton(getString(R.string.Cancel), (dialog, which) -> dialog.dismiss())
				.show();
	}
}
