/*
 * Builds an order receipt and prints it. printContent reads store settings from preferences and
 * order data from the OrderDetailModel. It sends them to the WoosimPrnMng in a fixed order: a
 * header, one block per item with its extras, notes, totals, payment, customer details and blank
 * feed lines. The helper methods pad text with spaces into fixed columns, so a priced line is 36
 * characters of text, two spaces, the price and " Euro", which gives 48 characters for a
 * five-character price. printContent ends by calling printEnded, which shows a toast and, on
 * success, notifies the host fragment through sendPrintData.
 */
package com.evnorio.printlib;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evnorio.R;
import com.evnorio.constant.Constant;
import com.evnorio.fragment.FragOrderDetail;
import com.evnorio.fragment.FragOrderListTabDetail;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.CrustDetailModel;
import com.evnorio.model.DefaultIngredientModel;
import com.evnorio.model.Ingredient;
import com.evnorio.model.IngredientDetailModel;
import com.evnorio.model.IngredientGroupsId;
import com.evnorio.model.ItemDetailModel;
import com.evnorio.model.OrderDetailModel;
import com.evnorio.model.SubIngredientsList;
import com.evnorio.printlib.utils.printerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the IPrintToPrinter callbacks printContent and printEnded; each instance is bound to
 * one order and one host fragment given to the constructor.
 */
public class OrderReceiptPrinter implements IPrintToPrinter {
    private Context context;
    private OrderDetailModel orderDetailModel;
    /**
     * After a successful print, only a FragOrderDetail or FragOrderListTabDetail host is notified;
     * any other fragment, or null, gets just the toast.
     */
    private Fragment hostFragment;

    public OrderReceiptPrinter(Context context, OrderDetailModel orderDetailModel, Fragment hostFragment) {
        this.context = context;
        this.orderDetailModel = orderDetailModel;
        this.hostFragment = hostFragment;
        System.out.println("New object order " + orderDetailModel.getLastName());
    }

    @Override
    public void printContent(WoosimPrnMng printer) {
        // Supplies the horizontal rule line printed between the receipt's sections.
        printerWordMng mng = printerFactory.createPaperMng(context);

        // Empties the printer's buffer before any line of this receipt is added, so every call
        // below appends to a fresh job.
        printer.buffer.clear();

        String dataText = "";

        // The store name defaults to an empty string when no preference is stored; the SoKeto
        // manager id replaces it with a fixed name.
        String storeNameStr = PreferenceConnector.readString(context, "KEY_STORE_NAME", "");
        String managerId = orderDetailModel.getManagerId();
        if (managerId.equals(Constant.SOKETO_MANAGER_ID)) {
            storeNameStr = "SoKeto.it";
        }

        // The phone label is joined to the stored phone with no separator, and the line is skipped
        // for the SoKeto manager.
        String phoneStr = gettingString(R.string.order_receipt_tel) + PreferenceConnector.readString(context, "KEY_USER_PHONE", "");

        String withdrawalStr = gettingString(R.string.order_receipt_withdrawal);

        // Only an exact, case-sensitive "Home Delivery" prints as delivery; every other order type
        // prints the withdrawal text.
        String orderType = orderDetailModel.getOrderType().equals("Home Delivery") ? gettingString(R.string.order_receipt_delivery_uppercase) : withdrawalStr;

        String bookTime = orderDetailModel.getDeliveryTime();

        // With a range end set, e.g. time "19:30" and range end "20:00", the time reads "19:30 -
        // 20:00"; a blank end leaves the single time.
        if (!orderDetailModel.getDeliveryTimeRangeTo().trim().isEmpty()) {
            bookTime = orderDetailModel.getDeliveryTime() + " - " + orderDetailModel.getDeliveryTimeRangeTo();
        }

        String bookDate = orderDetailModel.getBookDate() + " " + bookTime;

        String orderId = gettingString(R.string.order_receipt_order_number) + orderDetailModel.getOrderId();
        String paidOnline = gettingString(R.string.order_receipt_paid_online);

        String lang = PreferenceConnector.readString(context, "LANG_CODE", "it");

        String paymentType;
        // German receipts only distinguish cash on delivery from paid online, and the match
        // ignores case, so "CASH" also counts as cash.
        if (lang.equals("de")) {
            paymentType = orderDetailModel.getPaymentType().toLowerCase().equals("Cash".toLowerCase()) ? gettingString(R.string.order_receipt_cash_on_delivery) : paidOnline;
        } else {
            // Other languages translate cash and card and print any other payment type as stored,
            // after the payment label.
            if (orderDetailModel.getPaymentType().toLowerCase().equals("cash")) {
                paymentType = gettingString(R.string.order_receipt_payment) + " - " + gettingString(R.string.cash);
            } else if (orderDetailModel.getPaymentType().toLowerCase().equals("card")) {
                paymentType = gettingString(R.string.order_receipt_payment) + " - " + gettingString(R.string.card);
            } else {
                paymentType = gettingString(R.string.order_receipt_payment) + " - " + orderDetailModel.getPaymentType();
            }
        }

        String createdAt = gettingString(R.string.order_receipt_received_at) + orderDetailModel.getCreatedAt();

        // The logo is chosen by the parent store id; every other store gets the default black
        // logo.
        if (CommonUtils.getParentStoreId(context).equals(Constant.ITAL_DELIVERY_PARENT_MANAGER_ID)) {
            printer.printBitmap(R.drawable.ital_delivery_logo);
        } else {
            printer.printBitmap(R.drawable.logo_black_oriz);
        }

        printer.printLinStr(mng.getHorizontalUnderline());

        printer.printStrWithFont(storeNameStr, true, false, 2, 1, 3);

        if (!managerId.equals(Constant.SOKETO_MANAGER_ID)) {
            printer.printStr(phoneStr, true, false, 1, 1);
        }
        printer.printLinStr(mng.getHorizontalUnderline());

        printer.printStrWithFont(orderType, true, false, 2, 1, 3);
        printer.printStrWithFont(bookDate, true, false, 2, 1, 3);

        printer.printStrWithFont(orderId, true, false, 1, 1, 1);
        printer.printLinStr(mng.getHorizontalUnderline());


        ArrayList<ItemDetailModel> itemDetailModel = orderDetailModel.getItemDetailModel();
        // Each item becomes a block: category line, then a line with quantity, name, size and
        // price, then removed defaults, crusts, extra ingredients, ingredient groups, an optional
        // free-text line and a blank line.
        for (int i = 0; i < itemDetailModel.size(); i++) {
            ItemDetailModel model = itemDetailModel.get(i);
            String itemName = model.getItemName();

            String sizeName = "";
            // Only the first format entry supplies the size name; its absence just leaves the size
            // off the line.
            if (model.getFormatDetailModel().size() > 0) {
                sizeName = model.getFormatDetailModel().get(0).getName();
            }

            itemName = model.getQuantity() + " " + itemName;
            if (!"".equals(sizeName)) {
                itemName = itemName + " - " + sizeName;
            }

            String categoryName = model.getCategoryName();

            printer.printStrWithFont(getCategoryText(categoryName), true, false, 1, 0, 4);

            // The line price is unit price times quantity, e.g. "4.50" and "2" give 9.0, printed "
            // 9.00"; when a format exists its price replaces the item price. Non-numeric text
            // makes parseFloat or parseInt throw, which leaves printContent before printEnded
            // runs.
            float price = Float.parseFloat(model.getPrice()) * Integer.parseInt(model.getQuantity());

            if (model.getFormatDetailModel().size() > 0) {
                price = Float.parseFloat(model.getFormatDetailModel().get(0).getPrice()) * Integer.parseInt(model.getQuantity());
            }

            String priceStr = formatPrice("%.2f", (double) price);

            printer.printStr(getProductName(itemName, priceStr), false, false, 1, 0);

            ArrayList<DefaultIngredientModel> models = model.getDefaultIngredientsToRemove();
            // Removed default ingredients print with a NO prefix and an empty price, so no Euro
            // column appears.
            for (DefaultIngredientModel removeDefaultModel : models) {
                String name = "NO " + removeDefaultModel.getName();
                dataText = getIngrName(name, "");
                printer.printStr(dataText, false, false, 1, 0);
            }

            ArrayList<CrustDetailModel> crustDetailModel = model.getCrustDetailModel();
            // Crust and extra ingredient prices are multiplied by the item quantity, like the item
            // itself.
            for (CrustDetailModel crustModel : crustDetailModel) {
                String name = "+ " + crustModel.getName();

                price = Float.parseFloat(crustModel.getPrice()) * Integer.parseInt(model.getQuantity());
                priceStr = formatPrice("%.2f", (double) price);

                dataText = getIngrName(name, priceStr);
                printer.printStr(dataText, false, false, 1, 0);
            }

            ArrayList<IngredientDetailModel> ingredientDetailModel = model.getIngredientDetailModel();
            for (IngredientDetailModel ingrModel : ingredientDetailModel) {
                String name = "+ " + ingrModel.getName();

                price = Float.parseFloat(ingrModel.getPrice()) * Integer.parseInt(model.getQuantity());
                priceStr = formatPrice("%.2f", (double) price);

                dataText = getIngrName(name, priceStr);
                printer.printStr(dataText, false, false, 1, 0);
            }

            ArrayList<IngredientGroupsId> ingredientGroupsId = model.getIngredientGroupsId();
            // Each group prints its name with the group-level price times quantity. It then prints
            // one indented line per chosen ingredient, holding its sub-ingredient names joined
            // with no separator or, when it has none, its selected quantity.
            for (IngredientGroupsId groupData : ingredientGroupsId) {
                String label = "+ " + groupData.getGroupName();

                price = Float.parseFloat(groupData.getGroupLevelPrice()) * Integer.parseInt(model.getQuantity());
                priceStr = formatPrice("%.2f", (double) price);

                printer.printStr(getIngrName(label, priceStr), false, false, 1, 0);

                ArrayList<Ingredient> listOfIngredient = groupData.getIngredients();
                for (Ingredient ingredient : listOfIngredient) {
                    String subIngredientNames = "";
                    List<SubIngredientsList> subIngredientList = ingredient.getSubIngredientsLists();
                    if (subIngredientList != null && subIngredientList.size() > 0) {
                        for (SubIngredientsList subIngredientsList : subIngredientList) {
                            subIngredientNames += subIngredientsList.getName();
                        }

                        printer.printStr(getIngrName("   " + ingredient.getName() + " (" + subIngredientNames + ") ", ""), false, false, 1, 0);
                    } else {
                        printer.printStr(getIngrName("   " + ingredient.getName() + " (" + ingredient.getSelectedQuantity() + ") ", ""), false, false, 1, 0);
                    }
                }
            }

            String textIngr = model.getTextIngredient();
            // Free text is printed only when not blank, prefixed with an asterisk and padded to
            // the category width.
            if (textIngr.trim().length() > 0) {
                printer.printStrWithFont("*" + getCategoryText(textIngr), true, false, 1, 0, 4);
            }

            printer.printNewLine();
        }

        // The chopsticks line needs a non-blank count greater than zero; the blank check runs
        // first so parseInt never sees an empty string.
        if (!orderDetailModel.getNoOfChopsticks().trim().isEmpty()) {
            if (Integer.parseInt(orderDetailModel.getNoOfChopsticks()) > 0) {
                printer.printStr(getCategoryText(context.getResources().getString(R.string.suchi_chopstick) + " " + orderDetailModel.getNoOfChopsticks()), true, false, 1, 1);
            }
        }

        // The cutlery line sits inside this block, so it prints only for the SoKeto manager and
        // only when the order has non-blank notes.
        if (orderDetailModel.getNotes().trim().length() > 0) {
            printer.printStrWithFont(gettingString(R.string.order_receipt_notes_on_order), true, false, 1, 0, 4);
            printer.printStr(getCategoryText(orderDetailModel.getNotes().trim()), false, false, 1, 0);
            if (managerId.equals(Constant.SOKETO_MANAGER_ID)) {
                if (orderDetailModel.getIsRequireCutlery().equals("Yes")) {
                    printer.printStr(getCategoryText(gettingString(R.string.order_receipt_cutlery) + context.getResources().getString(R.string.str_yes)), false, false, 1, 0);
                } else {
                    printer.printStr(getCategoryText(gettingString(R.string.order_receipt_cutlery) + context.getResources().getString(R.string.str_no)), false, false, 1, 0);
                }
            }
        }

        printer.printLinStr(mng.getHorizontalUnderline());

        String subtotal = gettingString(R.string.order_receipt_subtotal);
        // Subtotal, delivery, discount, loyalty card and wallet lines are always printed, even at
        // zero; only the tip line depends on its amount being above 0.0.
        printer.printStr(getOtherDetailText(subtotal, formatPrice("%.2f", Double.valueOf(orderDetailModel.getPrice()))), true, false, 1, 1);

        String deliveryStr = gettingString(R.string.order_receipt_delivery_lowercase);
        printer.printStr(getOtherDetailText(deliveryStr, formatPrice("%.2f", Double.valueOf(orderDetailModel.getDeliveryPrice()))), false, false, 1, 1);

        Double tipAmount = Double.valueOf(orderDetailModel.getTipAmount());
        if (tipAmount > 0.0) {
            String tipStr = gettingString(R.string.order_receipt_tip_for_cook);
            printer.printStr(getOtherDetailText(tipStr, formatPrice("%.2f", Double.valueOf(orderDetailModel.getTipAmount()))), false, false, 1, 1);
        }

        String discountStr = gettingString(R.string.order_receipt_discount);
        printer.printStr(getOtherDetailText(discountStr, formatPrice("%.2f", Double.valueOf(orderDetailModel.getDiscountPrice()))), false, false, 1, 1);

        String loyaltyCardStr = gettingString(R.string.order_receipt_loyalty_card);
        printer.printStr(getOtherDetailText(loyaltyCardStr, formatPrice("%.2f", Double.valueOf(orderDetailModel.getLoyaltyPrice()))), false, false, 1, 1);

        String walletStr = gettingString(R.string.order_receipt_wallet);
        printer.printStr(getOtherDetailText(walletStr, formatPrice("%.2f", Double.valueOf(orderDetailModel.getWalletAmount()))), false, false, 1, 1);

        String totalStr = gettingString(R.string.order_receipt_total);
        printer.printStr(getOtherDetailText(totalStr, formatPrice("%.2f", Double.valueOf(orderDetailModel.getTotalPrice()))), true, false, 1, 1);
        printer.printLinStr(mng.getHorizontalUnderline());

        printer.printStr(paymentType, true, false, 1, 1);

        printer.printLinStr(mng.getHorizontalUnderline());
        String customerDetail = gettingString(R.string.order_receipt_customer_detail);

        printer.printStrWithFont(customerDetail, false, false, 2, 1, 4);
        printer.printStr(orderDetailModel.getFirstName() + " " + orderDetailModel.getLastName(), true, false, 1, 1);
        printer.printStr(orderDetailModel.getLocation() + " " + orderDetailModel.getPhone(), true, false, 1, 1);

        printer.printStrWithFont(createdAt, false, false, 1, 1, 1);

        printer.printNewLine();

        printer.printLinStr(mng.getHorizontalUnderline());
        String notInvoice = gettingString(R.string.order_receipt_not_an_invoice);
        printer.printStrWithFont(notInvoice, false, false, 1, 1, 1);

        // Six blank lines close the receipt before the result is reported.
        printer.printNewLine();
        printer.printNewLine();
        printer.printNewLine();
        printer.printNewLine();
        printer.printNewLine();
        printer.printNewLine();

        // printEnded runs directly after the content, on the same thread, with the same printer
        // object.
        printEnded(printer);
    }

    /**
     * Resolves a string resource through the stored context, so the receipt follows that context's
     * language resources.
     */
    private String gettingString(int resID) {
        return context.getResources().getString(resID);
    }

    /**
     * Pads a four-character result to five, e.g. 5.0 gives "5.00" and then " 5.00", so prices
     * under 10 line up with "12.50". String.format without a locale uses the device default, which
     * may print a comma as decimal separator.
     */
    public String formatPrice(String format, Double price) {
        String priceStr = String.format(format, price);

        if (priceStr.length() == 4) {
            priceStr = " " + priceStr;
        }

        return priceStr;
    }

    /**
     * Pads the label with spaces to 48 characters (50 minus 2), e.g. a 10-character label gets 38
     * spaces; a label of 48 or more is returned unchanged.
     */
    public String getCategoryText(String label) {
        int gap = 50 - (label.length() + 2);
        for (int i = gap; i > 0; i--) {
            label = label + " ";
        }
        return label;
    }

    /**
     * Pads the label to 36 characters (50 minus 14), then adds two spaces, the price and " Euro",
     * so "12.50" ends the line at 48 characters, level with the item prices.
     */
    public String getOtherDetailText(String label, String price) {
        int gap = 50 - (label.length() + 14);
        for (int i = gap; i > 0; i--) {
            label = label + " ";
        }
        label = label + "  " + price + " Euro";
        return label;
    }

    /**
     * Wraps an ingredient label after a four-space indent: whole words fill the first line up to
     * 30 characters, the line is padded to 36, and the price, if any, is appended. Words that do
     * not fit go on a second line without indent, each followed by a space.
     */
    public String getIngrName(String label, String priceStr) {
        String line = "    ";
        // Splitting on single spaces turns leading spaces into empty words. For "   Basil (2) "
        // this gives "", "", "", "Basil", "(2)", so the three leading spaces become three extra
        // indent spaces, and "Basil" starts after seven spaces.
        String[] split = label.split(" ");
        int j = 0;
        for (j = 0; j < split.length; j++) {
            String text = (j != 0 ? line + " " : line) + split[j];
            // When even the first word would pass 30 characters, the loop stops at once, the first
            // line stays blank apart from the indent and price, and the whole label moves to the
            // second line.
            if (text.length() > 30) {
                break;
            }
            line = text;

        }

        // Pads the first line to 36 characters so that the price column starts at the same place
        // as on item lines.
        int spaceLength = 36 - (line.length());
        while (spaceLength > 0) {
            line = line + " ";
            spaceLength = 36 - line.length();
        }

        if (priceStr.length() > 0) {
            priceStr = "  " + priceStr + " Euro";
            line = line + priceStr;
        }

        // The line break is added only when words remain, so the price always sits on the first
        // line.
        if (j < split.length) {
            line = line + "\n";
        }

        while (j < split.length) {
            line = line + split[j] + " ";
            j++;
        }

        return line;
    }

    /**
     * Same wrapping as getIngrName but without the four-space indent, for the item line with
     * quantity, name and size.
     */
    public String getProductName(String label, String priceStr) {
        String line = "";
        String[] split = label.split(" ");
        int j = 0;
        for (j = 0; j < split.length; j++) {
            String text = (j != 0 ? line + " " : line) + split[j];
            if (text.length() > 30) {
                break;
            }
            line = text;

        }

        int spaceLength = 36 - (line.length());
        while (spaceLength > 0) {
            line = line + " ";
            spaceLength = 36 - line.length();
        }

        if (priceStr.length() > 0) {
            priceStr = "  " + priceStr + " Euro";
            line = line + priceStr;
        }

        if (j < split.length) {
            line = line + "\n";
        }

        while (j < split.length) {
            line = line + split[j] + " ";
            j++;
        }

        // trim removes the trailing space after the last overflow word and, on an unpriced single
        // line, the padding.
        return line.trim();
    }

    @Override
    public void printEnded(WoosimPrnMng printer) {
        // printSucc decides which toast is shown and whether the host fragment is told the order
        // was printed.
        if (printer.printSucc()) {
            Toast.makeText(context, R.string.print_succ, Toast.LENGTH_LONG).show();
            // The fragment is notified only after a successful print, so a failed print never
            // triggers sendPrintData.
            if (hostFragment instanceof FragOrderDetail) {
                ((FragOrderDetail) hostFragment).sendPrintData();
            } else if (hostFragment instanceof FragOrderListTabDetail) {
                ((FragOrderListTabDetail) hostFragment).sendPrintData();
            }
        } else {
            Toast.makeText(context, R.string.print_error, Toast.LENGTH_LONG).show();
        }
    }
}
