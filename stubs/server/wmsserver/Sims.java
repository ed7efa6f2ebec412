// Stand-in backend: sales (SIMS): quotations, sales, payments and bills.
package wmsserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static wmsserver.Db.text;

class Sims {

    /** Dates as the tables keep them. */
    static final DateTimeFormatter STORED = DateTimeFormatter.ISO_LOCAL_DATE;
    /** Dates as the app sends them and shows them in lists and headers. */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    /** Payment dates, as the payment rows parse them. */
    static final DateTimeFormatter PAID = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);

    static void register(WmsServer server) {
        Db db = server.db;
        server.soapWithHeader("GetQuotationDDLData", c -> dropDowns(db, c.get("a")));
        server.soapWithHeader("GetSalesDDLData", c -> dropDowns(db, c.get("a")));
        // Searches: a = "from to" range, b = contact, c = account, d = number text, e = company, f = branch.
        server.soapWithHeader("SearchQuotationData", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> q : found(db, "Quotation", "QuotationNumber", c)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("QuotationID", text(q.get("QuotationID")));
                row.put("QuotationNumber", text(q.get("QuotationNumber")));
                row.put("Name", text(client(db, q).get("ClientName")));
                row.put("Date", shown(q.get("Date")));
                row.put("Total", money(totals(db, "QuotationItem", "QuotationID", q)[2]));
                row.put("SaleID", text(q.get("SaleID")));
                list.add(row);
            }
            return WmsServer.GSON.toJson(list);
        });
        server.soapWithHeader("SearchSalesData", c -> WmsServer.GSON.toJson(saleRows(db, c, false)));
        server.soapWithHeader("SearchSalesDataPendingPayment", c -> WmsServer.GSON.toJson(saleRows(db, c, true)));
        server.soapWithHeader("GetQuotationDetails", c -> quotationDetails(db, c.get("a"), c.get("c")));
        server.soapWithHeader("GetSalesDetails", c -> saleDetails(db, c.get("a")));
        server.soapWithHeader("SendSaleBillEmail", c -> {
            Map<String, Object> sale = sale(db, c.get("d"), c.get("a"));
            if (sale == null || !c.get("e").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return "0";
            }
            Map<String, Object> mail = new LinkedHashMap<>();
            mail.put("SaleID", text(sale.get("SaleID")));
            mail.put("EmailID", c.get("e"));
            mail.put("SentBy", c.get("c"));
            mail.put("SentOn", LocalDate.now().format(STORED));
            return db.insert("SaleBillEmail", "SaleBillEmailID", mail);
        });
        server.soapWithHeader("MakeSalePayment", c -> makePayment(db, c));
    }

    /** The account and contact lists of a company, each led by an "All" entry (id -1). */
    static String dropDowns(Db db, String company) {
        List<Map<String, Object>> accounts = new ArrayList<>();
        accounts.add(row("Name", "All", "AccountID", "-1"));
        for (Map<String, Object> a : db.where("Account", "CompanyID", company)) {
            accounts.add(row("Name", text(a.get("AccountName")), "AccountID", text(a.get("AccountID"))));
        }
        List<Map<String, Object>> contacts = new ArrayList<>();
        contacts.add(row("Name", "All", "LeadID", "-1"));
        for (Map<String, Object> client : db.where("Client", "CompanyID", company)) {
            if (!"1".equals(text(client.get("IsLead")))) {
                contacts.add(row("Name", text(client.get("ClientName")), "LeadID", text(client.get("ClientID"))));
            }
        }
        return WmsServer.GSON.toJson(Arrays.asList(section("Account", accounts), section("Client", contacts)));
    }

    /** Rows of a company and branch that match a search's range, contact, account and number, newest first. */
    static List<Map<String, Object>> found(Db db, String table, String numberColumn, WmsServer.Call c) {
        LocalDate[] range = range(c.get("a"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : db.where(table, "CompanyID", c.get("e"))) {
            LocalDate date = LocalDate.parse(text(r.get("Date")), STORED);
            if ((!given(c.get("f")) || c.get("f").equals(text(r.get("BranchID"))))
                    && (range == null || (!date.isBefore(range[0]) && !date.isAfter(range[1])))
                    && (!given(c.get("b")) || c.get("b").equals(text(r.get("ClientID"))))
                    && (!given(c.get("c")) || c.get("c").equals(text(client(db, r).get("AccountID"))))
                    && text(r.get(numberColumn)).toLowerCase(Locale.ENGLISH).contains(c.get("d").trim().toLowerCase(Locale.ENGLISH))) {
                list.add(r);
            }
        }
        list.sort((x, y) -> text(y.get("Date")).compareTo(text(x.get("Date"))));
        return list;
    }

    static List<Map<String, Object>> saleRows(Db db, WmsServer.Call c, boolean pendingOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : found(db, "Sale", "SaleNumber", c)) {
            double[] t = totals(db, "SaleItem", "SaleID", s);
            double paid = paid(db, s);
            if (pendingOnly && t[2] - paid <= 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("SaleID", text(s.get("SaleID")));
            row.put("Name", text(client(db, s).get("ClientName")));
            row.put("SaleNumber", text(s.get("SaleNumber")));
            row.put("Date", shown(s.get("Date")));
            row.put("Total", money(t[2]));
            row.put("PendingPayment", money(t[2] - paid));
            row.put("IsPaymentPending", t[2] - paid > 0 ? "1" : "0");
            row.put("TotalPayment", money(paid));
            list.add(row);
        }
        return list;
    }

    static String quotationDetails(Db db, String quotationId, String company) {
        Map<String, Object> q = db.find("Quotation", "QuotationID", quotationId);
        if (q == null || !company.equals(text(q.get("CompanyID")))) {
            return "[]";
        }
        Map<String, Object> head = customer(db, q);
        head.put("QuotationID", text(q.get("QuotationID")));
        head.put("Date", shown(q.get("Date")));
        head.put("QuotationNumber", text(q.get("QuotationNumber")));
        head.put("Total", money(totals(db, "QuotationItem", "QuotationID", q)[2]));
        head.put("DefaultPTax", money(number(q.get("TaxPercent"))));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : db.where("QuotationItem", "QuotationID", quotationId)) {
            Map<String, Object> row = itemRow(db, item);
            row.put("Total", money(lineTotal(item)));
            items.add(row);
        }
        return WmsServer.GSON.toJson(Arrays.asList(section("QuotationMaiDetails", Arrays.asList(head)),
                section("QuotationItems", items)));
    }

    static String saleDetails(Db db, String saleId) {
        Map<String, Object> s = db.find("Sale", "SaleID", saleId);
        if (s == null) {
            return "[]";
        }
        double[] t = totals(db, "SaleItem", "SaleID", s);
        Map<String, Object> head = customer(db, s);
        head.put("SaleID", text(s.get("SaleID")));
        head.put("SaleNumber", text(s.get("SaleNumber")));
        head.put("Date", shown(s.get("Date")));
        head.put("Total", money(t[2]));
        head.put("TotalTax", money(t[1]));
        head.put("PendingPayment", money(t[2] - paid(db, s)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : db.where("SaleItem", "SaleID", saleId)) {
            Map<String, Object> row = itemRow(db, item);
            double gross = number(item.get("Quantity")) * number(item.get("SalePrice"));
            row.put("ReportDiscount", money(gross - lineTotal(item)));
            row.put("OriginalTotal", money(lineTotal(item)));
            items.add(row);
        }
        return WmsServer.GSON.toJson(Arrays.asList(section("SaleMaiDetails", Arrays.asList(head)),
                section("SaleItems", items), section("SalePayment", payments(db, saleId))));
    }

    /**
     * a = sale (-1: none chosen), b = company, c = branch, d = user, f = amount paid ("0": only load), g = payment mode,
     * h = cheque/DD number, i = payment date. Records the payment, then answers the modes, the sale's figures, its
     * payments and the sales still to be paid: the chosen sale first (the screen selects entry 0 after each answer),
     * or a "Select Sale" entry when none is chosen.
     */
    static String makePayment(Db db, WmsServer.Call c) {
        Map<String, Object> s = sale(db, c.get("a"), c.get("b"));
        double amount;
        try {
            amount = Double.parseDouble(c.get("f").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (s != null && amount > 0) {
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("SaleID", text(s.get("SaleID")));
            payment.put("Date", stored(c.get("i")));
            payment.put("Method", c.get("g"));
            payment.put("Payment", amount == Math.rint(amount) ? (Object) (long) amount : amount);
            payment.put("ChequeDDNumber", c.get("h"));
            payment.put("CreatedBy", c.get("d"));
            db.insert("SalePayment", "SalePaymentID", payment);
        }
        List<Map<String, Object>> modes = new ArrayList<>();
        for (Map<String, Object> mode : db.rows("PaymentMode")) {
            modes.add(row("PaymentModeName", text(mode.get("PaymentModeName")), "PaymentModeID", text(mode.get("PaymentModeID"))));
        }
        double total = s == null ? 0 : totals(db, "SaleItem", "SaleID", s)[2];
        double paid = s == null ? 0 : paid(db, s);
        Map<String, Object> figures = new LinkedHashMap<>();
        figures.put("PendingAmount", money(total - paid));
        figures.put("Balance", money(total));
        figures.put("TotalPayment", money(paid));
        Map<String, Object> figuresSection = new LinkedHashMap<>();
        figuresSection.put("Type", "SaleMakePaymentDetails");
        figuresSection.put("d", figures);
        List<Map<String, Object>> sales = new ArrayList<>();
        sales.add(s == null ? row("SaleNumber", "Select Sale", "SaleID", "-1")
                : row("SaleNumber", text(s.get("SaleNumber")), "SaleID", text(s.get("SaleID"))));
        for (Map<String, Object> other : db.where("Sale", "CompanyID", c.get("b"))) {
            if (other != s && (!given(c.get("c")) || c.get("c").equals(text(other.get("BranchID"))))
                    && totals(db, "SaleItem", "SaleID", other)[2] - paid(db, other) > 0) {
                sales.add(row("SaleNumber", text(other.get("SaleNumber")), "SaleID", text(other.get("SaleID"))));
            }
        }
        return WmsServer.GSON.toJson(Arrays.asList(section("PaymentModes", modes), figuresSection,
                section("SalePaymentDetails", s == null ? new ArrayList<Map<String, Object>>() : payments(db, text(s.get("SaleID")))),
                section("SaleNumber", sales)));
    }

    static List<Map<String, Object>> payments(Db db, String saleId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : db.where("SalePayment", "SaleID", saleId)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Date", LocalDate.parse(text(p.get("Date")), STORED).format(PAID));
            row.put("Method", text(p.get("Method")));
            row.put("Payment", money(number(p.get("Payment"))));
            row.put("ChequeDDNumber", text(p.get("ChequeDDNumber")));
            list.add(row);
        }
        return list;
    }

    /** A sale of the company, or null. */
    static Map<String, Object> sale(Db db, String saleId, String company) {
        Map<String, Object> s = db.find("Sale", "SaleID", saleId);
        return s != null && company.equals(text(s.get("CompanyID"))) ? s : null;
    }

    static Map<String, Object> client(Db db, Map<String, Object> r) {
        Map<String, Object> client = db.find("Client", "ClientID", text(r.get("ClientID")));
        return client == null ? new LinkedHashMap<String, Object>() : client;
    }

    static Map<String, Object> customer(Db db, Map<String, Object> r) {
        Map<String, Object> client = client(db, r);
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("CustomerName", text(client.get("ClientName")));
        head.put("CustomerAddress", text(client.get("Address")));
        head.put("CustomerContactNo", text(client.get("MobileNo")));
        head.put("CustomerEmail", text(client.get("EmailID")));
        return head;
    }

    static Map<String, Object> itemRow(Db db, Map<String, Object> item) {
        Map<String, Object> product = db.find("Product", "ProductID", text(item.get("ProductID")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ProductName", product == null ? "" : text(product.get("ProductName")));
        row.put("Quantity", money(number(item.get("Quantity"))));
        row.put("SalePrice", money(number(item.get("SalePrice"))));
        row.put("Discount", money(number(item.get("Discount"))));
        return row;
    }

    /** Quantity times price, less the line's discount (a percentage). */
    static double lineTotal(Map<String, Object> item) {
        return round(number(item.get("Quantity")) * number(item.get("SalePrice")) * (100 - number(item.get("Discount"))) / 100);
    }

    /** {items total, tax, grand total} of a quotation or sale, the tax being its TaxPercent of the items. */
    static double[] totals(Db db, String itemTable, String idColumn, Map<String, Object> r) {
        double items = 0;
        for (Map<String, Object> item : db.where(itemTable, idColumn, text(r.get(idColumn)))) {
            items += lineTotal(item);
        }
        double tax = round(items * number(r.get("TaxPercent")) / 100);
        return new double[]{items, tax, round(items + tax)};
    }

    static double paid(Db db, Map<String, Object> sale) {
        double paid = 0;
        for (Map<String, Object> p : db.where("SalePayment", "SaleID", text(sale.get("SaleID")))) {
            paid += number(p.get("Payment"));
        }
        return round(paid);
    }

    /** "dd-MMM-yyyy dd-MMM-yyyy" as {from, to}; null when it is not such a range. */
    static LocalDate[] range(String text) {
        String[] parts = text.trim().split("\\s+");
        try {
            return parts.length == 2 ? new LocalDate[]{LocalDate.parse(parts[0], SHOWN), LocalDate.parse(parts[1], SHOWN)} : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The app's dd-MMM-yyyy date as the tables keep it; today when it can't be read. */
    static String stored(String shown) {
        try {
            return LocalDate.parse(shown.trim(), SHOWN).format(STORED);
        } catch (DateTimeParseException e) {
            return LocalDate.now().format(STORED);
        }
    }

    static String shown(Object stored) {
        return LocalDate.parse(text(stored), STORED).format(SHOWN);
    }

    /** A filter value the user chose: not empty and not the "All" entry. */
    static boolean given(String value) {
        return !value.isEmpty() && !"-1".equals(value) && !"0".equals(value);
    }

    static double number(Object value) {
        String t = text(value).trim();
        return t.isEmpty() ? 0 : Double.parseDouble(t);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ENGLISH, "%.2f", value);
    }

    static Map<String, Object> section(String type, Object rows) {
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("Type", type);
        section.put("d", rows);
        return section;
    }

    static Map<String, Object> row(String k1, String v1, String k2, String v2) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(k1, v1);
        row.put(k2, v2);
        return row;
    }
}
