/*
 * Shows the customer's saved credit cards as card_account_credit_card rows in a RecyclerView, one
 * row per list entry. Only a card that is both active and primary gets its logo and number filled
 * in.
 */
package com.ZenraDor.dorrilor.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Models.Responses.CustomerCreditCard;
import com.ZenraDor.dorrilor.R;

import java.util.List;

public class AccountPaymentInformationAdapter extends RecyclerView.Adapter<AccountPaymentInformationAdapter.AccountPaymentInformationViewHolder>
{
    /**
     * The caller's list is held by reference, not copied, and getItemCount reads its size each
     * time, so it must not be null.
     */
    private List<CustomerCreditCard> customerCreditCards;

    public AccountPaymentInformationAdapter(List<CustomerCreditCard> customerCreditCards) {
        this.customerCreditCards = customerCreditCards;
    }

    @NonNull
    @Override
    public AccountPaymentInformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountPaymentInformationViewHolder(LayoutInflater.
                from(parent.getContext()).inflate(R.layout.card_account_credit_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AccountPaymentInformationViewHolder holder, int position)
    {
        // Only a card that is both active and primary gets a logo and number set. Other rows are
        // still counted by getItemCount and show the inflated layout's defaults, to which a
        // recycled row is reset first.
        holder.ccImage.setImageDrawable(null);
        holder.ccNumber.setText("");
        if (customerCreditCards.get(position).getIsActive() && customerCreditCards.get(position).getIsPrimary()) {

            // The type is matched by a case-sensitive substring and Visa is tested first. For
            // example, "Visa Debit" gets the Visa logo. A type containing neither "Visa" nor
            // "Master" keeps the cleared image, while its number is still shown.
            if(customerCreditCards.get(position).getCCType().contains("Visa")) {
                holder.ccImage.setImageResource(R.drawable.visa_logo);
            } else if(customerCreditCards.get(position).getCCType().contains("Master")) {
                holder.ccImage.setImageResource(R.drawable.master_card_logo);
            }
            holder.ccNumber.setText(customerCreditCards.get(position).getCreditCardnumber());
        }
    }

    @Override
    public int getItemCount() {
        return customerCreditCards.size();
    }

    /**
     * Finds the logo and number views once per inflated row, so binding only sets values.
     */
    class AccountPaymentInformationViewHolder extends RecyclerView.ViewHolder {

        ImageView ccImage;
        TextView ccNumber;

        AccountPaymentInformationViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ccImage = itemView.findViewById(R.id.AccountCreditCardImage);
            ccNumber = itemView.findViewById(R.id.AccountCreditCardNumber);
        }
    }
}
