// Stand-in backend: CRM leads and opportunities, SOAP and REST (CL, aod), with their work details and products.
package wmsserver;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static wmsserver.Db.text;

/**
 * A lead is a row of the shared Client table with IsLead 1 (its id is the ClientID); converting it makes it a contact.
 * An opportunity's LeadID names a lead or a contact. Work details and products of a lead or an opportunity are rows of
 * OpportunityWork and OpportunityProduct.
 */
class Leads {

    static void register(WmsServer server) {
        Db db = server.db;
        server.soapWithHeader("VL_Search", c -> searchLeads(db, c));
        server.soapWithHeader("VL_CC", c -> convert(db, c));
        server.soapWithHeader("VO_ODDL", c -> opportunityLists(db, c));
        server.soapWithHeader("VO_SO", c -> searchOpportunities(db, c));
        server.soapWithHeader("VO_WLO", c -> {
            Map<String, Object> opp = db.find("Opportunity", "OpportunityID", c.get("a"));
            if (opp == null) {
                return "0";
            }
            opp.put("OppResult", "1".equals(c.get("b")) ? "WON" : "LOSS");
            if (!c.get("c").isEmpty()) {
                opp.put("OppRevenue", c.get("c"));
            }
            return "1";
        });
        server.soapWithHeader("VO_DO", c -> {
            if (!db.delete("Opportunity", "OpportunityID", c.get("a"))) {
                return "0";
            }
            db.delete("OpportunityWork", "OpportunityID", c.get("a"));
            db.delete("OpportunityProduct", "OpportunityID", c.get("a"));
            return "1";
        });
        server.rest("CL", c -> createLead(db, c));
        server.rest("aod", c -> addOpportunity(db, c));
    }

    // ---- leads

    /** VL_Search: a=start, b=count, c=status, d=text, e=industry, f=source, g=owner ("-1" any), h=company, i=viewer. */
    static String searchLeads(Db db, WmsServer.Call c) {
        Map<String, Object> viewer = db.find("User", "UserID", c.get("i"));
        String text = c.get("d").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> lead : db.where("Client", "CompanyID", c.get("h"))) {
            String haystack = (text(lead.get("ClientName")) + " " + text(lead.get("MobileNo")) + " "
                    + text(lead.get("EmailID"))).toLowerCase(Locale.ROOT);
            if ("1".equals(text(lead.get("IsLead"))) && haystack.contains(text)
                    && Crm.listed(db, "ClientStatus", "ClientStatusID", c.get("c"), lead.get("Status"))
                    && Crm.listed(db, "ClientIndustry", "ClientIndustryID", c.get("e"), lead.get("Industry"))
                    && Crm.listed(db, "ClientSource", "ClientSourceID", c.get("f"), lead.get("Source"))
                    && any(lead, "OwnerID", c.get("g"))) {
                found.add(0, lead);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        int count = number(c.get("b"), found.size());
        for (int i = Math.max(number(c.get("a"), 0), 0); i < found.size() && rows.size() < count; i++) {
            Map<String, Object> lead = found.get(i);
            Map<String, Object> owner = db.find("User", "UserID", text(lead.get("OwnerID")));
            List<Map<String, Object>> opps = db.where("Opportunity", "LeadID", text(lead.get("ClientID")));
            rows.add(Crm.row("ID", text(lead.get("ClientID")),
                    "OpportunityID", opps.isEmpty() ? "" : text(opps.get(0).get("OpportunityID")),
                    "LeadName", text(lead.get("ClientName")), "Description", text(lead.get("Description")),
                    "Designation", text(lead.get("Designation")), "CreatedDate", text(lead.get("CreatedDate")),
                    "MobileNo", text(lead.get("MobileNo")), "Email", text(lead.get("EmailID")), "Skype", text(lead.get("SkypeID")),
                    "Website", text(lead.get("Website")), "Source", text(lead.get("Source")),
                    "Status", text(lead.get("Status")), "Priority", text(lead.get("Priority")),
                    "DeleteEnable", String.valueOf(viewer != null && ("Admin".equals(text(viewer.get("Type")))
                            || c.get("i").equals(text(lead.get("OwnerID"))))),
                    "LeadBy", owner == null ? "" : text(owner.get("Name")),
                    "LeadByImageUrl", owner == null ? "" : text(owner.get("UserProfilePic"))));
        }
        return WmsServer.GSON.toJson(rows);
    }

    /**
     * REST CL: the lead from the query, stored as contacts are (Crm) but with IsLead 1; its optional opportunity,
     * work types and products from the JSON body. Answers a JSON string holding {Response, ResponseMessage}.
     */
    static String createLead(Db db, WmsServer.Call c) {
        Map<String, Object> body = WmsServer.GSON.fromJson(c.body.isEmpty() ? "{}" : c.body,
                new TypeToken<Map<String, Object>>() { }.getType());
        boolean withOpportunity = "1".equals(text(body.get("CreateOpp")));
        if (c.get("e").trim().isEmpty() || c.get("f").trim().isEmpty()) {
            return quoted(Crm.response(false, "Please provide first and last name"));
        }
        if (withOpportunity && (text(body.get("OppName")).trim().isEmpty() || text(body.get("OppRevenue")).trim().isEmpty())) {
            return quoted(Crm.response(false, "Please provide opportunity name and expected revenue"));
        }
        String leadId = db.insert("Client", "ClientID", Crm.row("CompanyID", c.get("a"), "Initial", c.get("d"),
                "FirstName", c.get("e").trim(), "LastName", c.get("f").trim(),
                "ClientName", c.get("e").trim() + " " + c.get("f").trim(),
                "AccountID", Crm.chosen(c.get("k")) ? c.get("k") : "", "MobileNo", c.get("g"), "EmailID", c.get("h"),
                "Source", Crm.chosenName(db, "ClientSource", "ClientSourceID", c.get("m")),
                "Status", Crm.chosenName(db, "ClientStatus", "ClientStatusID", c.get("o")),
                "Industry", Crm.chosenName(db, "ClientIndustry", "ClientIndustryID", c.get("n")), "OwnerID", c.get("b"),
                "City", "", "Address", Crm.chosen(c.get("p")) ? c.get("p") : "", "IsLead", 1, "CompanyName", "",
                "Description", c.get("i"), "Priority", c.get("j"), "GroupID", Crm.chosen(c.get("l")) ? c.get("l") : "",
                "CreatedDate", today(c.get("q"))));
        db.rows("ClientTeam").add(Crm.row("ClientID", leadId, "UserID", c.get("b")));
        String oppId = "0";
        if (withOpportunity) {
            oppId = db.insert("Opportunity", "OpportunityID", Crm.row("CompanyID", c.get("a"),
                    "OppName", text(body.get("OppName")), "LeadID", leadId,
                    "AccountID", Crm.chosen(c.get("k")) ? c.get("k") : "", "OwnerID", c.get("b"),
                    "OppRevenue", text(body.get("OppRevenue")), "OppStatus", text(body.get("OppStatus")),
                    "OppResult", text(body.get("OppResult")), "Probability", text(body.get("OppProbability")),
                    "ClosingDate", text(body.get("OppDate")), "Description", c.get("i"), "CreatedBy", c.get("b"),
                    "CreatedDate", today(c.get("q"))));
        }
        addWork(db, body.get("WorkType"), oppId, leadId);
        // OppItemidlist holds the picked products' ids; a row typed without picking one is known
        // by its name.
        String[] ids = text(body.get("OppItemidlist")).split(",", -1);
        String[] names = text(body.get("OppItemlist")).split(",");
        String[] quantities = text(body.get("OppItemQntlist")).split(",");
        for (int i = 0; i < names.length; i++) {
            if (!names[i].isEmpty()) {
                String id = i < ids.length && db.find("Product", "ProductID", ids[i]) != null ? ids[i] : "";
                addProduct(db, oppId, leadId, id, names[i], i < quantities.length ? quantities[i] : "");
            }
        }
        return quoted(Crm.response(true, withOpportunity ? "Lead and opportunity created" : "Lead created"));
    }

    /** VL_CC: the lead becomes a contact, keeping its id, team, opportunities, calls and work. */
    static String convert(Db db, WmsServer.Call c) {
        Map<String, Object> lead = db.find("Client", "ClientID", c.get("a"));
        if (lead == null || !"1".equals(text(lead.get("IsLead")))) {
            return Crm.response(false, "Lead not found");
        }
        lead.put("IsLead", 0);
        return Crm.response(true, text(lead.get("ClientName")) + " is now a contact");
    }

    // ---- opportunities

    /** VO_ODDL: accounts, contacts, employees and opportunity statuses of the company, by position. */
    static String opportunityLists(Db db, WmsServer.Call c) {
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Map<String, Object> a : db.where("Account", "CompanyID", c.get("a"))) {
            accounts.add(Crm.row("AccountID", text(a.get("AccountID")), "Name", text(a.get("AccountName"))));
        }
        List<Map<String, Object>> contacts = new ArrayList<>();
        for (Map<String, Object> cl : db.where("Client", "CompanyID", c.get("a"))) {
            if (!"1".equals(text(cl.get("IsLead")))) {
                contacts.add(Crm.row("LeadID", text(cl.get("ClientID")), "Name", text(cl.get("ClientName"))));
            }
        }
        List<Map<String, Object>> employees = new ArrayList<>();
        for (Map<String, Object> u : db.where("User", "CompanyID", c.get("a"))) {
            employees.add(Crm.row("ID", text(u.get("UserID")), "Name", text(u.get("Name")), "Email", text(u.get("EmailID")),
                    "PhotoPath", text(u.get("UserProfilePic"))));
        }
        List<Map<String, Object>> statuses = new ArrayList<>();
        for (Map<String, Object> s : db.where("OpportunityStatus", "CompanyID", c.get("a"))) {
            statuses.add(Crm.row("OpportunityStatusID", text(s.get("OpportunityStatusID")), "Name", text(s.get("Name"))));
        }
        return WmsServer.GSON.toJson(Arrays.asList(Crm.section("Account", accounts), Crm.section("Client", contacts),
                Crm.section("Employee", employees), Crm.section("Status", statuses)));
    }

    /** VO_SO: a=text, b=account, c=contact, d=owner, e=status ("-1" or "" for any), f=company. */
    static String searchOpportunities(Db db, WmsServer.Call c) {
        String text = c.get("a").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> opp : db.where("Opportunity", "CompanyID", c.get("f"))) {
            Map<String, Object> person = db.find("Client", "ClientID", text(opp.get("LeadID")));
            Map<String, Object> account = db.find("Account", "AccountID", text(opp.get("AccountID")));
            Map<String, Object> creator = db.find("User", "UserID", text(opp.get("CreatedBy")));
            String leadName = person == null ? "" : text(person.get("ClientName"));
            if (!(text(opp.get("OppName")) + " " + leadName).toLowerCase(Locale.ROOT).contains(text)
                    || !any(opp, "AccountID", c.get("b")) || !any(opp, "LeadID", c.get("c"))
                    || !any(opp, "OwnerID", c.get("d")) || !any(opp, "OppStatus", c.get("e"))) {
                continue;
            }
            rows.add(0, Crm.row("ID", text(opp.get("OpportunityID")), "OppName", text(opp.get("OppName")),
                    "OppRevenue", text(opp.get("OppRevenue")), "OppResult", text(opp.get("OppResult")),
                    "OppStatus", Crm.chosenName(db, "OpportunityStatus", "OpportunityStatusID", text(opp.get("OppStatus"))),
                    "LeadID", text(opp.get("LeadID")), "LeadName", leadName,
                    "LeadMobileNo", person == null ? "" : text(person.get("MobileNo")),
                    "LeadEmailID", person == null ? "" : text(person.get("EmailID")),
                    "Description", text(opp.get("Description")), "AccountID", text(opp.get("AccountID")),
                    "AccountName", account == null ? "" : text(account.get("AccountName")),
                    "CreatedName", creator == null ? "" : text(creator.get("Name")),
                    "CreatedImgUrl", creator == null ? "" : text(creator.get("UserProfilePic")),
                    "OpportunityDiff", daysTo(text(opp.get("ClosingDate")))));
        }
        return WmsServer.GSON.toJson(rows);
    }

    /** REST aod: the opportunity from the query, its work types and products from the JSON body; answers "1,msg" quoted. */
    static String addOpportunity(Db db, WmsServer.Call c) {
        if (c.get("b").trim().isEmpty() || c.get("d").trim().isEmpty()) {
            return quoted("0,Please provide opportunity name and expected revenue");
        }
        Map<String, Object> body = WmsServer.GSON.fromJson(c.body.isEmpty() ? "{}" : c.body,
                new TypeToken<Map<String, Object>>() { }.getType());
        String oppId = db.insert("Opportunity", "OpportunityID", Crm.row("CompanyID", c.get("m"), "OppName", c.get("b"),
                "LeadID", c.get("c"), "AccountID", c.get("k"), "OwnerID", c.get("l"), "OppRevenue", c.get("d"),
                "OppStatus", c.get("e"), "OppResult", c.get("f"), "Probability", c.get("g"), "ClosingDate", c.get("h"),
                "Description", c.get("i"), "CreatedBy", c.get("n"), "CreatedDate", today(c.get("offset"))));
        addWork(db, body.get("WorkType"), oppId, c.get("c"));
        if (body.get("ProductList") instanceof List) {
            for (Object item : (List<?>) body.get("ProductList")) {
                Map<?, ?> product = (Map<?, ?>) item;
                addProduct(db, oppId, c.get("c"), text(product.get("ItemID")), text(product.get("ItemName")),
                        text(product.get("ItemQuantity")));
            }
        }
        return quoted("1,Opportunity saved");
    }

    // ---- helpers

    static void addWork(Db db, Object workTypes, String oppId, String leadId) {
        if (workTypes instanceof List) {
            for (Object item : (List<?>) workTypes) {
                Map<?, ?> work = (Map<?, ?>) item;
                db.insert("OpportunityWork", "OpportunityWorkDetailsID", Crm.row("OpportunityID", oppId, "LeadID", leadId,
                        "WorkTypeID", text(work.get("WorkTypeID")), "Details", text(work.get("Details")),
                        "Remarks", text(work.get("Remarks")), "Amount", text(work.get("Amount"))));
            }
        }
    }

    /** A product picked from the suggestions comes with its id; a typed one is looked up by name. */
    static void addProduct(Db db, String oppId, String leadId, String productId, String name, String quantity) {
        Map<String, Object> product = db.find("Product", "ProductName", name);
        db.insert("OpportunityProduct", "OpportunityProductID", Crm.row("OpportunityID", oppId, "LeadID", leadId,
                "ProductID", !productId.isEmpty() ? productId : product == null ? "" : text(product.get("ProductID")),
                "ItemName", name, "Quantity", quantity));
    }

    /** A list filter: "-1" or "" matches every row. */
    static boolean any(Map<String, Object> row, String column, String value) {
        return !Crm.chosen(value) || value.equals(text(row.get(column)));
    }

    static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Today at the device's offset (minutes east of GMT), as dd-MMM-yyyy. */
    static String today(String offset) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() + number(offset, 0) * 60000L));
    }

    static String daysTo(String closingDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            long days = (format.parse(closingDate).getTime() - format.parse(today("0")).getTime()) / 86400000L;
            return days + " Days";
        } catch (ParseException e) {
            return "";
        }
    }

    /** The REST answers are JSON string literals: the app drops the quotes (and for CL every backslash). */
    static String quoted(String text) {
        return WmsServer.GSON.toJson(text);
    }
}
