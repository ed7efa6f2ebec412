// Stand-in backend: sign-in, company and user registration, plans and payments, passwords, push devices, error log.
package wmsserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static wmsserver.Db.text;

class Accounts {

    static final String ALL_RIGHTS = "Task,ProjectManagement,ProjectPlanning,Account,Lead,NewClient,ViewClient,"
            + "Oppotunity,Call,Quotation,Sales,CompanyProfile,EmployeeRegistration,NewProject";

    static void register(WmsServer server) {
        Db db = server.db;
        server.soap("mobile_CheckLoginUsernameAndPasswordExist", c -> login(db, c.get("Username"), c.get("Password"), c.params));
        server.soap("BindCountry", c -> WmsServer.GSON.toJson(db.rows("Country")));
        server.soap("BindTimeZone", c -> WmsServer.GSON.toJson(db.rows("TimeZone")));
        server.soap("mobile_IsUsernameAlreadyExist", c -> userByName(db, c.get("Username")) != null ? "1" : "2");
        server.soap("mobile_InsertCompanyRegistration", c -> registerCompany(db, c));
        server.soap("mobile_CheckCompanyCode", c -> {
            Map<String, Object> company = db.find("Company", "CompanyCode", c.get("CompanyCode"));
            return company != null && text(company.get("SecurityCode")).equals(c.get("SecurityCmpCode"))
                    ? text(company.get("CompanyID")) : "0";
        });
        server.soap("mobile_InsertUserRegistration", c -> registerUser(db, c));
        server.soap("CR_RMP", c -> WmsServer.GSON.toJson(db.find("Company", "CompanyID", c.get("b")) == null
                ? new ArrayList<Object>() : db.rows("Package")));
        server.soap("CR_MPSP", c -> WmsServer.GSON.toJson(db.where("PackageDuration", "PackageID", c.get("a"))));
        server.soap("PaymentRequest", c -> paymentRequest(db, c));
        server.soap("PaymentResponse", c -> paymentResponse(db, c));
        server.soap("fp", c -> {
            Map<String, Object> user = userByName(db, c.get("Username"));
            if (user == null) {
                return "0";
            }
            Map<String, Object> reset = new LinkedHashMap<>();
            reset.put("UserID", user.get("UserID"));
            return db.insert("PasswordReset", "ResetID", reset);
        });
        server.soapWithHeader("cup", c -> {
            Map<String, Object> user = db.find("User", "UserID", c.get("a"));
            if (user == null || !text(user.get("Password")).equals(c.get("c")) || c.get("b").isEmpty()) {
                return "0";
            }
            user.put("Password", c.get("b"));
            return "1";
        });
        server.soap("InsertUpdateGCMDeviceRegistration", c -> {
            Map<String, Object> device = db.find("Device", "UserID", c.get("a"));
            if (device == null) {
                device = new LinkedHashMap<>();
                device.put("UserID", c.get("a"));
                db.insert("Device", "DeviceID", device);
                device = db.find("Device", "UserID", c.get("a"));
            }
            device.put("Token", c.get("b"));
            device.put("Platform", c.get("c"));
            return text(device.get("DeviceID"));
        });
        server.soap("LogException", c -> db.insert("ExceptionLog", "LogID", new LinkedHashMap<String, Object>(c.params)));
    }

    static Map<String, Object> userByName(Db db, String name) {
        Map<String, Object> user = db.find("User", "UserName", name);
        return user != null ? user : db.find("User", "EmailID", name);
    }

    static String login(Db db, String name, String password, Map<String, String> device) {
        Map<String, Object> user = userByName(db, name);
        if (user == null || !text(user.get("Password")).equals(password)) {
            return WmsServer.GSON.toJson(Arrays.asList(result("Invalid Username or Password")));
        }
        if (((Number) user.get("IsActive")).intValue() != 1) {
            return WmsServer.GSON.toJson(Arrays.asList(result("Your account is deactivated")));
        }
        Map<String, Object> login = new LinkedHashMap<>(device);
        login.put("UserID", user.get("UserID"));
        db.insert("LoginLog", "LoginID", login);
        Map<String, Object> profile = profile(db, user);
        user.put("LastLogin", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> rights = new LinkedHashMap<>();
        rights.put("PageRights", "Admin".equals(user.get("Type")) ? ALL_RIGHTS : text(user.get("PageRights")));
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("LoginID", db.rows("LoginLog").size());
        List<Object> answer = new ArrayList<>();
        answer.add(result("Login Successful"));
        answer.add(profile);
        answer.add(session);
        answer.add(rights);
        return WmsServer.GSON.toJson(answer);
    }

    /** The user as the app's User model reads it: the row with its company, department and designation names. */
    static Map<String, Object> profile(Db db, Map<String, Object> user) {
        Map<String, Object> profile = new LinkedHashMap<>(user);
        profile.remove("Password");
        profile.remove("PageRights");
        Map<String, Object> company = db.find("Company", "CompanyID", text(user.get("CompanyID")));
        for (String key : new String[]{"CompanyName", "CompanyCode", "SecurityCode", "CountryCode", "CompanyContactNo",
                "CompanyEmailID", "Address"}) {
            profile.put(key, company == null ? "" : text(company.get(key)));
        }
        profile.put("CountryID", company == null ? 0 : company.get("CountryID"));
        Map<String, Object> department = db.find("Department", "DepartmentID", text(user.get("DepartmentID")));
        profile.put("DepartmentName", department == null ? "" : text(department.get("DepartmentName")));
        Map<String, Object> designation = db.find("Designation", "DesignationID", text(user.get("DesignationID")));
        profile.put("DesignationName", designation == null ? "" : text(designation.get("DesignationName")));
        Map<String, Object> branch = db.find("Branch", "BranchID", text(user.get("BranchID")));
        profile.put("BranchName", branch == null ? "" : text(branch.get("BranchName")));
        profile.put("LastLogin", text(user.get("LastLogin")));
        return profile;
    }

    static Map<String, Object> result(String text) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Result", text);
        return row;
    }

    static String registerCompany(Db db, WmsServer.Call c) throws WmsServer.Fault {
        if (userByName(db, c.get("UserName")) != null || userByName(db, c.get("EmailID")) != null) {
            return "EmailId already registered";
        }
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("CompanyName", c.get("CompanyName"));
        company.put("CompanyContactNo", c.get("ContactNo"));
        company.put("CompanyEmailID", c.get("EmailID"));
        company.put("Address", c.get("Address"));
        company.put("CountryCode", c.get("CountryCode"));
        company.put("CountryID", Integer.parseInt(c.get("CountryID").isEmpty() ? "0" : c.get("CountryID")));
        company.put("TimeZoneID", c.get("TimeZoneID"));
        Map<String, Object> freePlan = db.find("Package", "IsFreePackage", "1");
        company.put("PackageID", freePlan == null ? "" : freePlan.get("PackageID"));
        String companyId = db.insert("Company", "CompanyID", company);
        company = db.find("Company", "CompanyID", companyId);
        company.put("CompanyCode", "C" + (1000 + Integer.parseInt(companyId)));
        company.put("SecurityCode", String.valueOf(1000 + (c.get("EmailID").hashCode() & 0x7fff) % 9000));
        Map<String, Object> admin = newUser(companyId, c.get("UserName"), c.get("Password"), "Admin", c.get("AdminName"),
                c.get("EmailID"), c.get("ContactNo"), c.get("Gender"));
        db.insert("User", "UserID", admin);
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String key : new String[]{"CompanyID", "CompanyCode", "CompanyName", "SecurityCode", "CompanyContactNo", "Address",
                "CompanyEmailID"}) {
            answer.put(key, text(company.get(key)));
        }
        return WmsServer.GSON.toJson(Arrays.asList(answer));
    }

    static String registerUser(Db db, WmsServer.Call c) {
        Map<String, Object> company = db.find("Company", "CompanyID", c.get("CompanyID"));
        if (company == null || !text(company.get("SecurityCode")).equals(c.get("VerificationCode"))
                || c.get("UserName").isEmpty() || userByName(db, c.get("UserName")) != null) {
            return "0";
        }
        Map<String, Object> user = newUser(c.get("CompanyID"), c.get("UserName"), c.get("Password"), c.get("Type"),
                c.get("Name"), c.get("EmailID"), c.get("ContactNo"), c.get("Gender"));
        user.put("ReportingUserID", c.get("ReportingUserID"));
        return db.insert("User", "UserID", user);
    }

    static Map<String, Object> newUser(String companyId, String userName, String password, String type, String name,
                                       String email, String mobile, String gender) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("CompanyID", companyId);
        user.put("UserName", userName);
        user.put("EmailID", email);
        user.put("Password", password);
        user.put("Type", type);
        user.put("Name", name);
        user.put("ContactNo", mobile);
        user.put("Gender", gender);
        user.put("DepartmentID", "");
        user.put("DesignationID", "");
        user.put("BranchID", "0");
        user.put("UserProfilePic", "");
        user.put("IsActive", 1);
        user.put("PageRights", "Task");
        return user;
    }

    static String paymentRequest(Db db, WmsServer.Call c) {
        if (db.find("Company", "CompanyID", c.get("b")) == null || db.find("Package", "PackageID", c.get("c")) == null) {
            return "0";
        }
        Map<String, Object> subscription = new LinkedHashMap<>();
        subscription.put("CompanyID", c.get("b"));
        subscription.put("PackageID", c.get("c"));
        subscription.put("Months", c.get("d"));
        subscription.put("Status", "Pending");
        String subscriptionId = db.insert("Subscription", "SubscriptionID", subscription);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("SubscriptionID", subscriptionId);
        payment.put("Amount", c.get("e"));
        payment.put("Gateway", c.get("f"));
        payment.put("IsFree", c.get("a"));
        payment.put("Status", "Pending");
        String paymentId = db.insert("Payment", "PaymentID", payment);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("SubscriptionID", subscriptionId);
        answer.put("PaymentID", paymentId);
        return WmsServer.GSON.toJson(Arrays.asList(answer));
    }

    /** Completes a pending payment; only a free package completes without a payment gateway's confirmation. */
    static String paymentResponse(Db db, WmsServer.Call c) {
        Map<String, Object> payment = db.find("Payment", "PaymentID", c.get("b"));
        Map<String, Object> subscription = db.find("Subscription", "SubscriptionID", c.get("c"));
        if (payment == null || subscription == null || !"Pending".equals(payment.get("Status"))
                || !text(payment.get("SubscriptionID")).equals(c.get("c"))
                || !text(subscription.get("CompanyID")).equals(c.get("d"))) {
            return "0";
        }
        Map<String, Object> plan = db.find("Package", "PackageID", text(subscription.get("PackageID")));
        boolean free = plan != null && ((Number) plan.get("IsFreePackage")).intValue() == 1;
        if (!free || !"Free".equalsIgnoreCase(c.get("e"))) {
            return "0";
        }
        payment.put("Status", "Paid");
        subscription.put("Status", "Active");
        Map<String, Object> company = db.find("Company", "CompanyID", c.get("d"));
        if (company != null) {
            company.put("PackageID", subscription.get("PackageID"));
        }
        return "1";
    }
}
