/*
 * Serves the login token, the current user's info and relation-chain data to other apps as
 * read-only cursors under one authority. query first gives the provider's context to
 * RelationChainsDB and CWSys through initBeforeQuery. It then matches the URI to a code with the
 * static UriMatcher and picks a source for that code. Serialized shared objects become one-row
 * MatrixCursors, while class, class-member and family queries come from RelationChainsDB. A URI
 * that matches nothing yields a null cursor, and insert, update and delete throw
 * UnsupportedOperationException.
 */
package com.caldario.xixinbase.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.db.db.RelationChainsDB;

import java.io.IOException;

public class XixinContentProvider extends ContentProvider
{
    /**
     * Every registered path and CONTENT_URI are built on this authority, so it must equal the
     * authority the provider is declared with, or no URI will match.
     */
    public static final String AUTOHORITY = "com.caldario.kehoubang";

    // 在content://com.caldario.kehoubang之后path的路径
    public static final int CODE_TOKEN = 0x01;
    public static final int CODE_USERINFO = 0x02;
    public static final int CODE_CLASSES = 0x05;
    public static final int CODE_CLASS_MEMBER = 0x06;
    public static final int CODE_FAMILYLIST = 0x07;

    public static final String PATH_TOKEN = "token";
    public static final String PATH_USERINFO = "userInfo";
    public static final String PATH_SCHOOL = "school";
    public static final String PATH_ROLE = "role";
    public static final String PATH_CLASSES = "classes";
    public static final String PATH_CLASS_MEMBER = "class_member/#";
    public static final String PATH_FAMILYS = "familyList";

    public static final UriMatcher matcher;

    static
    {
        // 当调用Uri.match()方法时，如果path路径可以匹配的上，返回相对应的CODE
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTOHORITY, PATH_TOKEN, CODE_TOKEN);
        matcher.addURI(AUTOHORITY, PATH_USERINFO, CODE_USERINFO);
        matcher.addURI(AUTOHORITY, PATH_CLASSES, CODE_CLASSES);
        matcher.addURI(AUTOHORITY, PATH_CLASS_MEMBER, CODE_CLASS_MEMBER);
        matcher.addURI(AUTOHORITY, PATH_FAMILYS, CODE_FAMILYLIST);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTOHORITY);

    @Override
    public String getType(Uri uri)
    {
        int match = matcher.match(uri);
        String type = null;
        CWLog.d("ljp", "getType>>> match = " + match);
        return type;
    }

    /**
     * Reads the MCToken stored under "TOKEN_MOBILE_TP", turns its numeric fields into strings by
     * appending "", adds a fixed clientId column and returns it as one row; an IOException or
     * ClassNotFoundException is logged and gives null.
     */
    private Cursor getToken()
    {
        try
        {
            MCToken token = (MCToken) CWSys.getSharedSerializable("TOKEN_MOBILE_TP");
            String accessToken = token.getAccessToken();
            String tokenType = token.getTokenType();
            String refreshToken = token.getRefreshToken();
            String expiresIn = token.getExpiresIn() + "";
            String openId = token.getOpenId();
            String termType = token.getApplyInfo().getTermType() + "";
            // Columns and values are matched by position, so adding a field means inserting it at
            // the same index in both arrays.
            String[] colmns = new String[] { "accessToken", "tokenType", "refreshToken", "expiresIn", "openId",
                    "termType", "clientId" };
            String[] values = new String[] { accessToken, tokenType, refreshToken, expiresIn, openId, termType,
                    "100020" };
            return sharedPreferenceToCursor(colmns, values);
        }
        catch (IOException e)
        {
            CWLog.e("ljp", "找不到Token的SharedPreferences文件");
        }
        catch (ClassNotFoundException e)
        {
            CWLog.e("ljp", "找不到MCToken类");
        }
        return null;
    }

    /**
     * Same pattern as getToken for the UserInfo stored under "USER_INFO19", giving one row with
     * four columns, or null after logging a read or class error.
     */
    private Cursor getUserInfo()
    {
        try
        {
            UserInfo userInfo = (UserInfo) CWSys.getSharedSerializable("USER_INFO19");
            String userId = userInfo.getUserId() + "";
            String userName = userInfo.getUserName();
            String avatar = userInfo.getAvatar();
            String role = userInfo.getRole() + "";
            String[] colmns = new String[] { "userId", "userName", "avatar", "role" };
            String[] values = new String[] { userId, userName, avatar, role };
            return sharedPreferenceToCursor(colmns, values);
        }
        catch (IOException e)
        {
            CWLog.e("ljp", "找不到用户信息的SharedPreferences文件");
        }
        catch (ClassNotFoundException e)
        {
            CWLog.e("ljp", "找不到UserInfo类");
        }
        return null;
    }

    /**
     * Builds a cursor holding exactly one row; MatrixCursor.addRow throws IllegalArgumentException
     * if values and columns differ in length.
     */
    private MatrixCursor sharedPreferenceToCursor(String[] columns, String[] values)
    {
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        matrixCursor.addRow(values);
        return matrixCursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        Cursor cursor = null;
        // Runs on every query so both helpers hold this provider's context before any branch reads
        // from them.
        initBeforeQuery();
        // projection, selection, selectionArgs and sortOrder are not used; each code returns its
        // own fixed columns.
        switch (matcher.match(uri))
        {
            // token从SharedPreferences读取
            case CODE_TOKEN:
                cursor = getToken();
                break;
            case CODE_USERINFO:
                cursor = getUserInfo();
                break;
            // 查询班级
            case CODE_CLASSES:
                cursor = RelationChainsDB.getClasses();
                break;
            // 查询班级成员
            case CODE_CLASS_MEMBER:
                {
                    // parseId reads the trailing numeric segment as a long class id.
                    long id = ContentUris.parseId(uri);
                    cursor = RelationChainsDB.getClassMember(id);
                    break;
                }
            case CODE_FAMILYLIST:
                {
                    cursor = RelationChainsDB.getFamilylist();
                }
            default:
                break;
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    
    @Override
    public void shutdown()
    {
        // Hands cleanup to RelationChainsDB when the provider is shut down.
        RelationChainsDB.logOut();
    }

    public void initBeforeQuery()
    {
        RelationChainsDB.setContext(getContext());
        CWSys.setContext(getContext());
    }
}
