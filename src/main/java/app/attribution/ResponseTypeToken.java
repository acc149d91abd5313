package app.attribution;

import com.fendavel.war.Response;

public final class ResponseTypeToken extends f.d.c.b0.a<Response> {}
