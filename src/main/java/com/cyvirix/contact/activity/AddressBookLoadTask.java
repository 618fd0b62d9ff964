/*
 * Loads the phone's address-book contacts through an API call on a background thread and shows
 * them in the owning activity's list. onPreExecute shows a progress dialog, doInBackground calls
 * loadContacts, and onPostExecute passes the holder to showContacts. showContacts dismisses the
 * dialog, then either builds a new AddContactAdapter and sets it on addressbookListView, or shows
 * a dialog. The task reads and writes the activity's contactAdapter and addressbookListView fields
 * directly.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;

import com.cyvirix.contact.adapter.AddContactAdapter;
import com.cyvirix.contact.model.AddressBookContact;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class AddressBookLoadTask extends AsyncTask {

    final PhoneShareActivtiy activity;

    AddressBookLoadTask(PhoneShareActivtiy phoneShareActivtiy) {
        activity =  phoneShareActivtiy;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadContacts((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showContacts((ResponseHolder)result);
    }

    protected ResponseHolder<List<AddressBookContact>[]> loadContacts(String param[])
    {
        ResponseHolder result = null;
        try
        {
            // Any exception from the sync call becomes a holder with code "9999" and no data, so
            // the failure reaches showContacts as a non-"000" code instead of an exception.
            result = ApiRequests.syncPhoneContacts(activity);
        }
        catch (Exception e)
        {
            result = new ResponseHolder();
            result.code = "9999";
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showProgressDialog("\u6B63\u5728\u52A0\u8F7D\u8BF7\u7A0D\u540E...", activity);
        super.onPreExecute();
    }

    protected void showContacts(ResponseHolder<List<AddressBookContact>[]> result)
    {
        try
        {
            activity.dismissProgressDialog();
            if ("000".equals(result.code))
            {
                // On code "000" the data must be an array of at least three lists; a shorter array
                // or null data throws, the exception is caught below, and the list view is left as
                // it was.
                List addressBooks[] = (List[])result.data;
                List contactsYakezhuoList = addressBooks[0];
                List contacts = addressBooks[1];
                List notInstallYakezhuoList = addressBooks[2];
                // addAll changes the list at index 1 in place, so the adapter's main list holds
                // those contacts followed by the ones from index 0, while index 2 goes in as a
                // separate list.
                contacts.addAll(contactsYakezhuoList);
                activity.contactAdapter = new AddContactAdapter(activity, contacts, notInstallYakezhuoList);
                activity.addressbookListView.setAdapter(activity.contactAdapter);
            } else
            {
                activity.showSimpleDialog(null, "\u672A\u627E\u5230\u8054\u7CFB\u4EBA");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled()
    {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the dialog has to
        // be dismissed here as well.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
