/*
 * Holds the email, password and name of a new account. Only the email has a getter; password and
 * name reach the server as body fields.
 */
package com.lorvivel.dokktor.api.request;

/**
 * Body of the account creation request. The email is also signed and sent as a header.
 */
public class RegistrationRequest {

    private String email;
    private String password;
    private String name;

    public RegistrationRequest(String email, String password, String name) {
        this.email = email;
        this.password = password;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }
}
