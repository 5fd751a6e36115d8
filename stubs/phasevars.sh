# Stand-in for the solver's environment script, sourced by submit.sh on the remote host: sets nothing.
