package com.ralsaro.pathfinder.server;

import org.json.JSONObject;

import java.util.UUID;

/** Part of the stand-in for the app's server (see PathfinderServer). Accounts: login, register, forgetpass. */
class AccountActions {

    static void register(final PathfinderServer server) {
        server.on("login", (form, files) -> {
            JSONObject user = server.first("users", "username", form.get("username"));
            if (user == null || !user.getString("password").equals(form.get("password"))) {
                return PathfinderServer.answer(false, "Wrong user name or password");
            }
            return PathfinderServer.answer(true, "Welcome")
                    .put("pkuserid", user.getString("id"))
                    .put("userdata", new JSONObject().put("username", user.getString("username"))
                            .put("active", user.getString("active")));
        });
        server.on("register", (form, files) -> {
            String username = form.get("username");
            String email = form.get("email");
            if (server.first("users", "username", username) != null) {
                return PathfinderServer.answer(false, "User name already taken");
            }
            if (server.first("users", "email", email) != null) {
                return PathfinderServer.answer(false, "E-mail address already registered");
            }
            // No action of the app validates an account, so a new account is stored active.
            JSONObject user = server.insert("users", new JSONObject().put("username", username)
                    .put("email", email).put("password", form.get("password")).put("active", "1")
                    .put("apikey", UUID.randomUUID().toString()));
            // The answer asks for validation, but the row is already stored active, and login
            // checks no "active" field, so a login right after registering succeeds.
            return PathfinderServer.answer(true, "Registered")
                    .put("pkuserid", user.getString("id"))
                    .put("validatemsg", "Your account waits for validation")
                    .put("apikey", user.getString("apikey"))
                    .put("userdata", new JSONObject().put("username", username));
        });
        server.on("forgetpass", (form, files) -> {
            String name = form.get("username");
            JSONObject user = server.first("users", "email", name);
            if (user == null) {
                user = server.first("users", "username", name);
            }
            if (user == null) {
                return PathfinderServer.answer(false, "No account with that e-mail address or user name");
            }
            // This stub sends nothing and leaves the stored password unchanged. The answer only
            // names the account's address.
            return PathfinderServer.answer(true, "A new password was sent to " + user.getString("email"));
        });
    }
}
