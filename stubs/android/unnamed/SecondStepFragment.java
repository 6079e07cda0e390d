// Stand-in of the payment plugin (a billing service, not rebuilt): the shipping step. The stand-in's merchant never makes shipping mandatory, so nothing opens it.
package unnamed;

public class SecondStepFragment extends BaseFragment {
}
