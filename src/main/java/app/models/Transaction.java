/*
 * Plain holder with public fields. The numeric fields are primitives, so a row left partly filled
 * reads zeros rather than nulls.
 */
package app.models;

/**
 * One row of the transaction history, filled by TransactionActivity. Strings start empty and
 * numbers default to zero.
 */
public final class Transaction {
    public String voucherType = "";
    public int orientation;
    public double balance;
    public String srlNo = "";
    public long journalNo;
    public String i18Key = "";
    public int voucherTypeId;
    public String narration = "";
    public long ledgerActNo;
    public String voucherNo = "";
    public String date = "";
    public long coaNo;
}
