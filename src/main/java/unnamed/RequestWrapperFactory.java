package unnamed;

public final class RequestWrapperFactory implements uo.c {
    @Override
    public uo a(uo.b params) {
        return new zo(params.a, params.b, params.c, params.d);
    }
}
