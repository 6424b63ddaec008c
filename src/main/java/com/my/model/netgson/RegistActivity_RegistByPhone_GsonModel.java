/*
 * Extracts the user object from the response to a phone registration. getUserFromGsonModel parses
 * with the shared Gson from GsonManager and returns the single user field.
 */
package com.my.model.netgson;

import com.my.model.User;
import com.my.utils.GsonManager;

public class RegistActivity_RegistByPhone_GsonModel extends BaseGsonModel {
    /**
     * Set by Gson. It is null when the response holds no user object.
     */
    private User user;
    
    public User getUser() {
        return user;
    }
    
    public void setUser(User user) {
        this.user = user;
    }
    
    @Override
    public String toString() {
        return "RegistActivity_RegistByPhone_GsonModel{" +
                "user=" + user +
                '}';
    }
    
    /**
     * A parse exception is printed and swallowed. Null is returned both for unreadable JSON and
     * for a response without a user.
     */
    public static User getUserFromGsonModel(String respJsonStr) {
        RegistActivity_RegistByPhone_GsonModel registActivity_RegistByPhone_GsonModel=null;
        try {
            registActivity_RegistByPhone_GsonModel =
                    GsonManager.getInstance().getGson().fromJson(respJsonStr,RegistActivity_RegistByPhone_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (registActivity_RegistByPhone_GsonModel!=null
                &&
                registActivity_RegistByPhone_GsonModel.getUser()!=null)?
                registActivity_RegistByPhone_GsonModel.getUser():
                null;
    }
}
